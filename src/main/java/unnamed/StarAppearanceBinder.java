/*
 * Binds a user card: avatar, name, online marker, formatted video price, a fixed five-star rating,
 * an optional photo grid and optional self-introduction text. Taps on the avatar and on the photo
 * grid both pass the user's guid to Tools.gotoPeopleHome. A tap on the video button goes to the
 * public OnUserClickListener if one is set. The photo grid is rebuilt on every bind, with one
 * ImageView per shown photo.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.ResourceHelper;
import com.base.lib.util.StringUtils;
import com.base.lib.widget.CircleImageView;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.UserPhoto;
import com.core.lib.ui.widget.StarImageLayout;
import com.core.lib.ui.widget.StarImageLayout.LoadImageTask;
import com.core.lib.util.Tools;

import java.util.List;

public final class StarAppearanceBinder extends BaseItemBinder {
    /**
     * Set by the caller; while null, taps on the video button do nothing.
     */
    public OnUserClickListener listener;
    private FragmentActivity activity;

    /**
     * Receives the bound user when its video button is tapped.
     */
    public interface OnUserClickListener {
        void onUserSelected(BaseUserView user);
    }

    public StarAppearanceBinder(FragmentActivity activity) {
        super(activity, R.layout.item_star_appearance);
        this.activity = activity;
    }

    @Override
    public final void bindData(BaseViewHolder helper, Object data) {
        final BaseUserView model = (BaseUserView) data;
        if(model != null){
            CircleImageView ivHead = (CircleImageView) helper.findView(R.id.iv_head);
            ImgUtils.load(context, model.getIconUrlMiddle(), ivHead);
            ivHead.setOnClickListener(v -> openHomeFromClick(model, v));
            ((TextView) helper.findView(R.id.tv_name)).setText(model.getNickName());
            ((ImageView) helper.findView(R.id.iv_is_online)).setSelected(model.getStatus() == 1);
            ((TextView) helper.findView(R.id.tv_diamond)).setText(ResourceHelper.format(context, R.string.str_vip_price, model.getVideoPrice()));
            ((RatingBar) helper.findView(R.id.ratingBar)).setRating(5.0f);
            ((TextView) helper.findView(R.id.tv_video)).setOnClickListener(v -> notifyListenerClick(model, v));
            StarImageLayout starImageLayout = (StarImageLayout) helper.findView(R.id.star_image_layout);
            starImageLayout.setOnClickListener(v -> openHome(model, v));
            // Hidden when the user has no photos, so a recycled card never keeps another user's
            // grid.
            if(model.getUserPhotos() != null && !model.getUserPhotos().isEmpty()){
                starImageLayout.setVisibility(View.VISIBLE);
                List<UserPhoto> userPhotos = model.getUserPhotos();
                int picNum = model.getPicNum();
                // Rows are recycled, so old image views are cleared first; without this the grid
                // would grow on each bind.
                starImageLayout.removeAllViews();
                if (userPhotos != null && userPhotos.size() != 0) {
                    userPhotos.subList(0, userPhotos.size());
                    List<UserPhoto> shownPhotos;
                    // picNum caps the count only when the list has at least that many photos;
                    // otherwise at most four are taken. E.g. 6 photos with picNum 3 show 3, 2
                    // photos with picNum 3 show 2, and a picNum of 0 shows none.
                    if (userPhotos.size() >= picNum) {
                        shownPhotos = userPhotos.subList(0, picNum);
                    } else {
                        shownPhotos = userPhotos.subList(0, Math.min(4, userPhotos.size()));
                    }
                    // A single photo gets a square ratio; any other count uses the fixed wider
                    // ratio.
                    if (shownPhotos.size() == 1) {
                        starImageLayout.aspectRatio = 1.0f;
                    } else {
                        starImageLayout.aspectRatio = 1.0242214f;
                    }
                    for (int i = 0; i < shownPhotos.size(); i++) {
                        ImageView imageView = new ImageView(starImageLayout.getContext());
                        String fileUrlMiddle = shownPhotos.get(i).getFileUrlMiddle();
                        // The URL is stored as a tag under R.id.image_url, and the LoadImageTask
                        // is posted so it runs on the UI queue after the view has been added to
                        // the layout.
                        imageView.setTag(R.id.image_url, fileUrlMiddle);
                        // setBackground exists from API 16; older devices take the resource-id
                        // call, which sets the same grey background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            imageView.setBackground(starImageLayout.getResources().getDrawable(R.drawable.bg_gary));
                        } else {
                            imageView.setBackgroundResource(R.drawable.bg_gary);
                        }
                        starImageLayout.addView(imageView);
                        imageView.post(new LoadImageTask(starImageLayout, imageView));
                    }
                }
            } else {
                starImageLayout.setVisibility(View.GONE);
            }

            TextView tvInstructions = (TextView) helper.findView(R.id.tv_instructions);
            // Hidden when the text is empty, so a recycled card drops the previous user's words.
            if(!StringUtils.isEmpty(model.getOwnWords())){
                tvInstructions.setVisibility(View.VISIBLE);
                tvInstructions.setText(model.getOwnWords());
            } else {
                tvInstructions.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same action as openHome; the view argument is unused.
     */
    private static void openHomeFromClick(BaseUserView user, View view) {
        Tools.gotoPeopleHome(user.getGuid());
    }

    private void notifyListenerClick(BaseUserView user, View view) {
        if(listener != null)
            listener.onUserSelected(user);
    }

    private static void openHome(BaseUserView user, View view) {
        Tools.gotoPeopleHome(user.getGuid());
    }
}
