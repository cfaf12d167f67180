/*
 * Binds rows of charm options: each CharmCheckBean sets the title text and a check or uncheck
 * background, then the bound icon and row position go to checkListener.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.logger.ILogger;
import com.core.lib.http.model.CharmCheckBean;

public final class CharmAdapter extends BaseRecyclerAdapter {

  public interface OnCharmCheckListener {
    void onCheck(ImageView imageView, int position);
  }
  /**
   * Called on each bind, not on a tap, with the icon view and adjusted position; when null the
   * call is skipped.
   */
  public OnCharmCheckListener checkListener;

  public CharmAdapter(Context context, int layoutResId) {
    super(context, layoutResId);
  }

  @Override
  public final void bindItem(BaseViewHolder helper, Object item) {
    CharmCheckBean bean = (CharmCheckBean) item;
    ILogger.e("modelsize:"+bean.getName()+","+bean.getId());
    TextView textView = helper.findView(R.id.tv_charm_title);
    ImageView imageView = helper
        .findView(R.id.iv_charm_check);
    textView.setText(bean.getName());
    if(bean.getType()){
      imageView.setBackgroundResource(R.drawable.check);
    }else{
      imageView.setBackgroundResource(R.drawable.uncheck);
    }
    if (checkListener != null) {
      checkListener.onCheck(imageView, helper.getAdjustedPosition());
    }
  }

}
