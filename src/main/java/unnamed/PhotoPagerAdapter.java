/*
 * Pages through photos full-screen. Each page inflates photo_preview_item and loads its image
 * through getCachedImageView. A photo with privateLevel 1, viewed by a user who is not VIP, shows
 * its blurred middle-size URL under a lock overlay, whose button opens VipActivity. Any other
 * photo loads its bitmap URL with the lock hidden. Tapping the photo finishes the hosting
 * activity. instantiateItem adds the page view to the container and returns that same view as the
 * page key, which is why isViewFromObject compares by identity and destroyItem removes the object
 * it receives.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.lib.logger.ILogger;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.http.model.VideoOrImage;
import com.core.lib.ui.activity.VipActivity;
import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片全屏预览-翻页适配器
 */
public final class PhotoPagerAdapter extends PagerAdapter {
    private List<VideoOrImage> photos;
    /**
     * Soft references keyed by the hex hash code of an ImageView. This class adds entries but
     * never removes them.
     */
    private final Map<String, SoftReference<ImageView>> imageCache = new HashMap<>();
    private Context context;
    private String photoTitle;

    public PhotoPagerAdapter(Context context, List<VideoOrImage> photos, String nickName) {
        this.photos = photos;
        this.context = context;
        if (!StringUtils.isEmpty(nickName)) {
            // Only a non-empty nickname produces a title. Otherwise photoTitle stays null and the
            // title view keeps whatever the layout sets.
            photoTitle = MyApplication.getInstance().getString(R.string.str_photos_title_format, nickName);
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with the application context and no parent. The view is attached by
        // container.addView below.
        final View view = View.inflate(MyApplication.getInstance(),
                R.layout.photo_preview_item, null);
        VideoOrImage photo = null;
        // A position outside the list leaves photo null, and the page is still added, with no
        // image and no click handlers.
        if (photos != null && position < photos.size()) {
            photo = photos.get(position);
        }
        if (photo != null) {
            PhotoView photoView = view.findViewById(R.id.iv_itemimg);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout llLockLayout = view.findViewById(R.id.ll_lock_layout);

            // The VIP flag is read each time a page is created, so a change applies to pages
            // created afterwards.
            if ((photo.getPrivateLevel() == 1) && !PreferencesTools.getInstance().getBoolean("userIsVip", false)) {
                final String url = photo.getMiddleUrl();
                ImgUtils.loadBlur(context, url, getCachedImageView(photoView), 40);
                if (!StringUtils.isEmpty(photoTitle)) {
                    TextView tvTitle = view.findViewById(R.id.tv_title);
                    tvTitle.setText(photoTitle);
                }
                final View btnChatNow = view.findViewById(R.id.btn_chat_now);
                // The unlock button opens VipActivity.
                btnChatNow.setOnClickListener(v -> startVipActivity(v));
                llLockLayout.setVisibility(View.VISIBLE);
            } else {
                final String url = photo.getBitmapUrl();
                ImgUtils.load(context, url, R.drawable.bg_gary, getCachedImageView(photoView));
                llLockLayout.setVisibility(View.GONE);
            }
            // Tapping the photo on either kind of page closes the hosting screen.
            photoView.setOnClickListener(v -> finishHostActivity(v));
        }
        container.addView(view);
        return view;
    }

    private static void startVipActivity(View v) {
        Intent intent = new Intent(MyApplication.getInstance(), VipActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    private void finishHostActivity(View v) {
        try {
            // If the context is not a BaseActivity, the cast throws, the exception is caught and
            // printed, and nothing closes.
            BaseActivity activity = (BaseActivity) context;
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final View view = (View) object;
        if (view == null) {
            return;
        }
        if (context != null) {
            ImgUtils.clear(context, view);
        }
        container.removeView(view);
    }

    private ImageView getCachedImageView(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        // The key is the hash code in hex, e.g. a hash code of 255 gives "ff".
        final String hashCodeKey = Integer.toHexString(imageView.hashCode());
        if (ILogger.DEBUG) {
            ILogger.e(this + " getImageView imageView " + imageView + ", Hashcode (HEX)  " + hashCodeKey + " containsKey " + imageCache.containsKey(hashCodeKey) + ", imageCache size " + imageCache.size());
        }
        SoftReference<ImageView> imageViewSoftReference;
        if (imageCache.containsKey(hashCodeKey)) {
            imageViewSoftReference = imageCache.get(hashCodeKey);
            // A key that is present but mapped to null gets a fresh reference to the given view.
            if (imageViewSoftReference == null) {
                imageViewSoftReference = new SoftReference<>(imageView);
                imageCache.put(hashCodeKey, imageViewSoftReference);
                if (ILogger.DEBUG) {
                    ILogger.d(this + " getImageView imageViewSoftReference null imageView Hashcode (HEX)" + hashCodeKey + ", imageViewSoftReference.get() " + imageViewSoftReference.get());
                }
            }
        } else {
            imageViewSoftReference = new SoftReference<>(imageView);
            imageCache.put(hashCodeKey, imageViewSoftReference);
        }
        if (ILogger.DEBUG) {
            ILogger.w(this + " getImageView imageViewSoftReference.get() " + imageViewSoftReference.get());
        }
        // Returns whatever the stored reference for this key holds at this moment.
        return imageViewSoftReference.get();
    }
}
