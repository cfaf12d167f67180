/*
 * Binds one Label to a list row: its name goes into tv_label, and the binder's type picks the
 * selected text colour and the background selector. Type 0 gets the hobby background and its own
 * selected colour. Every other value gets the characteristics background and a second selected
 * colour. Unselected labels share one grey in both cases.
 */
package unnamed;

import android.content.Context;

import com.base.lib.logger.ILogger;
import com.base.lib.util.ResourceHelper;
import com.core.lib.http.model.Label;

public final class LabelBinder extends BaseItemBinder {
    /**
     * Fixed at construction; only 0 is tested, so any other value takes the second style.
     */
    private int type;

    public LabelBinder(Context context, int type) {
        super(context, R.layout.item_recycler_label);
        this.type = type;
    }

    @Override
    public final void bindData(BaseViewHolder baseViewHolder, Object data) {
        Label label = (Label) data;
        baseViewHolder.setText(R.id.tv_label, label.getName());
        if(type == 0){
            baseViewHolder.setTextColor(R.id.tv_label, label.isSelected() ?ResourceHelper.getColor(context, R.color.color235226) :ResourceHelper.getColor(context, R.color.color929292));
        } else {
            baseViewHolder.setTextColor(R.id.tv_label, label.isSelected() ?ResourceHelper.getColor(context, R.color.color812A17) :ResourceHelper.getColor(context, R.color.color929292));
        }
        baseViewHolder.findView(R.id.tv_label).setBackgroundResource(type == 0 ? R.drawable.selector_label_hobby_bg : R.drawable.selector_label_characteristics_bg);
        // Mirrors the label's selection onto the view, so the selector background follows it.
        baseViewHolder.findView(R.id.tv_label).setSelected(label.isSelected());
        if(label.isSelected()){
            ILogger.e("已选中：" + label.getName());
        }
    }
}
