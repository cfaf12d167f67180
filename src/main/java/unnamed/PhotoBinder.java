/*
 * Binds one VideoOrImage to a square cell sized for three columns, then loads getMiddleUrl with
 * rounded corners. Items with private level 1 are drawn blurred under a lock icon unless the
 * stored "userIsVip" preference is true.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.lib.logger.ILogger;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.ScreenUtils;
import com.base.lib.util.SizeUtils;
import com.base.lib.widget.roundedimageview.RoundedImageView;
import com.core.lib.http.model.VideoOrImage;

public final class PhotoBinder extends BaseItemBinder {
    public PhotoBinder(Context context) {
        super(context, R.layout.item_recycler_user_detail_photo);
    }

    @Override
    public final void bindData(BaseViewHolder baseViewHolder, Object data) {
        VideoOrImage videoOrImage = (VideoOrImage) data;
        RoundedImageView cover = baseViewHolder.findView(R.id.riv_cover);
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        // Layout params can be null before the view has a parent, so a wrap-content set is created
        // to carry the computed size.
        if(layoutParams == null){
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        int padding = SizeUtils.dp2px(baseViewHolder.itemView.getContext(), 16);
        // Screen width minus three 16dp gaps, split in three; e.g. a 1080px screen at 3x density
        // gives padding 48 and w = (1080 - 144) / 3 = 312 px, used for both sides.
        int w = (ScreenUtils.getScreenWidth(baseViewHolder.itemView.getContext()) - 3 * padding) / 3;
        layoutParams.width = w;
        layoutParams.height = w;
        cover.setLayoutParams(layoutParams);

        String imageUrl = videoOrImage.getMiddleUrl();
        ILogger.e("PhotosActivity 图片宽高：" + w + ", imgUrl " + imageUrl);

        // A missing preference counts as false, so private photos stay locked until the flag is
        // saved as true; both branches set the lock visibility, so a recycled cell never keeps the
        // previous item's icon.
        if (videoOrImage.getPrivateLevel() == 1 && !PreferencesTools.getInstance().getBoolean("userIsVip", false)) {
            baseViewHolder.setVisible(R.id.iv_lock, true);
            ImgUtils.loadBlurRoundedCorners(context, imageUrl, cover, 4, 40, w, w);
        } else {
            baseViewHolder.setVisible(R.id.iv_lock, false);
            ImgUtils.loadRoundedCorners(context, imageUrl, cover, 4, w, w);
        }
    }
}
