/*
 * Lists quick-reply strings in chat_reply_item rows; each item is cast to String and shown in
 * tv_reply_content.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

public final class ChatReplyAdapter extends BaseRecyclerAdapter {

  public ChatReplyAdapter(Context context) {
    super(context, R.layout.chat_reply_item);
  }

  @Override
  public final void bindItem(BaseViewHolder helper, Object item) {
    String reply = (String) item;
    TextView textView = helper.findView(R.id.tv_reply_content);
    textView.setText(reply);
  }

}
