/*
 * Puts each QaAnswer's content into the answer text view; a null item leaves the row unchanged.
 */
package unnamed;

import android.content.Context;

import com.core.lib.http.model.QaAnswer;

public final class QaAnswerAdapter extends BaseRecyclerAdapter {
    public QaAnswerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        QaAnswer answer = (QaAnswer) item;
        if (answer != null) {
            holder.setText(R.id.qa_question_item_tv_answer, answer.getContent());
        }

    }
}
