/*
 * Binds BaseUserView items into recommendation cards and handles taps on them. Each bind fills the
 * photo, name, badges, distance, height, age chip and photo count. When the user is live in a
 * room, it also shows a gradient room banner whose tap enters that room according to its type.
 * Only the card at layout position 0 runs the barrage of own-words and match text and the banner's
 * lightning animation, and barrageView then points at that card's barrage. A card tap records
 * clickedUser and opens the detail page with a shared-element transition carrying
 * selectedImagePosition; reset clears both.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.logger.ILogger;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.ResourceHelper;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.http.model.AppRoomInfo;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.activity.UserDetailActivity;
import com.core.lib.ui.dialog.DialogManager;
import com.core.lib.ui.widget.LightningView;
import com.core.lib.ui.widget.barrageView.BarrageView;
import com.core.lib.util.Tools;
import com.core.lib.util.easyTransition.EasyTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public final class RecommendUserAdapter extends BaseRecyclerAdapter {
    Context appContext;
    private Drawable redSexBackground = null;
    private Drawable girlIcon = null;
    private Drawable blueSexBackground = null;
    private Drawable boyIcon = null;
    /**
     * Set from outside; when it is above 0, each bind forces the image height to it, otherwise the
     * layout's own height stays.
     */
    public int itemImageHeight = 0;
    private int commonStartColor;
    private int commonCenterColor;
    private int commonEndColor;
    private int exclusiveEndColor;
    private int exclusiveCenterColor;
    private int exclusiveStartColor;
    private Handler barrageHandler = null;
    private int pendingCount = 0;
    private boolean animating = false;
    private String matchDescText;
    private String ownWordsText;
    private int cornerRadius;
    /**
     * Sent to the detail page as selectImgPosition; set from outside and returned to 0 by reset.
     */
    public int selectedImagePosition;
    /**
     * The last card tapped, set by the card click listener and cleared by reset.
     */
    BaseUserView clickedUser;
    /**
     * Points at the first card's barrage after a position-0 bind and is nulled by any bind at
     * another position.
     */
    public BarrageView barrageView;
    /**
     * Set only when the constructor's context is a BaseActivity; room entry and the transition
     * launch pass or require it.
     */
    BaseActivity activity;

    public RecommendUserAdapter(Context context, List list, int layoutId) {
        // The base adapter gets the application context, and the given context is used only to
        // capture the activity.
        super(MyApplication.getInstance(), list, layoutId);
        // Three gradient stops for common rooms; the exclusive set follows, and both are applied
        // start, center, end from left to right.
        this.commonStartColor = Color.parseColor("#fddc43");
        this.commonCenterColor = Color.parseColor("#f34e5c");
        this.commonEndColor = Color.parseColor("#f99a43");
        this.exclusiveEndColor = Color.parseColor("#7dd6f1");
        this.exclusiveCenterColor = Color.parseColor("#e455f0");
        this.exclusiveStartColor = Color.parseColor("#541891");
        // 16dp converted to pixels, used as the corner radius of the room banner.
        this.cornerRadius = Tools.dp2px(16.0F);
        this.selectedImagePosition = 0;
        this.clickedUser = null;
        this.appContext = MyApplication.getInstance();
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }

        this.redSexBackground = this.appContext.getResources().getDrawable(R.drawable.recommend_sex_red_bg_shape);
        this.blueSexBackground = this.appContext.getResources().getDrawable(R.drawable.recommend_sex_blue_bg_shape);
        this.girlIcon = this.appContext.getResources().getDrawable(R.drawable.gender_girl_icon);
        this.boyIcon = this.appContext.getResources().getDrawable(R.drawable.gender_boy_icon);
        this.matchDescText = this.appContext.getResources().getString(R.string.str_barrage_match_desc);
        this.ownWordsText = this.appContext.getResources().getString(R.string.str_barrage_own_words);
    }

    /**
     * Exclusive rooms are entered directly by room id. Other rooms need a non-null room and
     * activity and dispatch by type: 2 enters a common room, 3 asks for a password first, and 4 to
     * 6 enter a multi room. Any other type does nothing.
     */
    private void onRoomClick(boolean exclusive, AppRoomInfo room, View view) {
        if (exclusive) {
            DatingPluginRouter.enterExclusiveRoom(room.getRoomId(), this.activity, false);
        } else if (room != null && this.activity != null) {
            if (room.getRoomType() == 2) {
                DatingPluginRouter.enterCommonRoom(room.getRoomId(), room.getRoomType(), room.getRoomName(), this.activity, this.activity.getSupportFragmentManager());
            } else if (room.getRoomType() == 3) {
                // The dialog's callback supplies the password, and enterCommonRoomWithPassword
                // then enters the room with it.
                DialogManager.showRoomPasswordDialog(this.activity, room.getHostNickName(), room.getHostIconUrl(), (password) -> {
                    this.enterCommonRoomWithPassword(room, password);
                });
            } else if (room.getRoomType() == 4 || room.getRoomType() == 5 || room.getRoomType() == 6) {
                DatingPluginRouter.enterMultiRoom(room.getRoomId(), room.getRoomType(), room.getRoomName(), 3, this.activity, this.activity.getSupportFragmentManager());
            }

        }
    }

    /**
     * Clears the tap state so the next detail launch starts from image position 0.
     */
    public final void reset() {
        this.clickedUser = null;
        this.selectedImagePosition = 0;
    }

    private void enterCommonRoomWithPassword(AppRoomInfo room, String password) {
        DatingPluginRouter.enterCommonRoom(room.getRoomId(), room.getRoomType(), room.getRoomName(), 3, password, this.activity, this.activity.getSupportFragmentManager());
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        BaseUserView user = (BaseUserView) item;
        ImageView imageView = (ImageView) holder.findView(R.id.iv_image);
        TextView usernameView = (TextView) holder.findView(R.id.tv_recommend_username);
        ImageView idAuthView = (ImageView) holder.findView(R.id.iv_recommend_id_auth);
        ImageView mobileAuthView = (ImageView) holder.findView(R.id.iv_recommend_mobile_auth);
        TextView ageView = (TextView) holder.findView(R.id.tv_recommend_age);
        TextView heightView = (TextView) holder.findView(R.id.tv_recommend_height);
        ImageView vipView = (ImageView) holder.findView(R.id.tv_recommend_is_vip);
        TextView cityView = (TextView) holder.findView(R.id.tv_recommend_city);
        View roomBackground = holder.findView(R.id.ll_recommend_swipe_bg);
        TextView roomTypeView = (TextView) holder.findView(R.id.tv_recommend_room_type);
        LightningView lightningView = (LightningView) holder.findView(R.id.room_bg_lightning);
        TextView picCountView = (TextView) holder.findView(R.id.id_pic_icon);
        View picCountBackground = holder.findView(R.id.id_pic_icon_bg);
        BarrageView barrage = (BarrageView) holder.findView(R.id.barrageview);
        RelativeLayout itemLayout = (RelativeLayout) holder.findView(R.id.recommend_item_layout);
        if (user != null) {
            // The layout position decides which card owns the barrage and the lightning animation.
            int position = holder.getLayoutPosition();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams != null && this.itemImageHeight > 0) {
                layoutParams.height = this.itemImageHeight;
                imageView.setLayoutParams(layoutParams);
            }

            String iconUrl = user.getIconUrlMiddle();
            // Loaded with the activity as context, showing a placeholder drawable until the image
            // arrives.
            ImgUtils.load(this.activity, iconUrl, R.drawable.img_loading_top_radius_bg, imageView);
            String nickName = user.getNickName();
            usernameView.setText(nickName);
            vipView.setVisibility(user.getVip() ? View.VISIBLE : View.GONE);
            String distance = user.getDistance();
            // Distance is shown with a "<" prefix, so "2km" becomes "<2km". An empty distance
            // clears the city text.
            if (!TextUtils.isEmpty(distance)) {
                cityView.setText("<" + distance);
            } else {
                cityView.setText("");
            }

            int realNameStatus = user.getRealNameAuthenticationStatus();
            idAuthView.setVisibility(realNameStatus == 1 ? View.VISIBLE : View.GONE);
            int mobileStatus = user.getMobileAuthenticationStatus();
            mobileAuthView.setVisibility(mobileStatus == 1 ? View.VISIBLE : View.GONE);
            int height = user.getHeight();
            if (height > 0) {
                String heightText = ResourceHelper.format(MyApplication.getInstance(), R.string.str_height_format, height);
                heightView.setText(heightText);
                heightView.setVisibility(View.VISIBLE);
            } else {
                heightView.setVisibility(View.GONE);
            }

            int age = user.getAge();
            if (age > 0) {
                String ageText = ResourceHelper.format(MyApplication.getInstance(), R.string.str_age_format, age);
                ageView.setText(ageText);
                // Gender 1 gets the red background and girl icon, and any other value gets blue
                // and the boy icon. The drawables are loaded once and shared by all cards.
                if (user.getGender() == 1) {
                    ageView.setBackgroundDrawable(this.redSexBackground);
                    ageView.setCompoundDrawablesWithIntrinsicBounds(this.girlIcon, null, null, null);
                } else {
                    ageView.setBackgroundDrawable(this.blueSexBackground);
                    ageView.setCompoundDrawablesWithIntrinsicBounds(this.boyIcon, null, null, null);
                }

                ageView.setVisibility(View.VISIBLE);
            } else {
                ageView.setVisibility(View.GONE);
            }

            List photos = user.getUserPhotos();
            String text;
            if (photos != null && photos.size() > 0) {
                // The count is one more than the photo list size, so three photos show "4". A null
                // or empty list makes the chip INVISIBLE, which keeps its space.
                int picCount = photos.size() + 1;
                picCountBackground.setVisibility(View.VISIBLE);
                text = String.valueOf(picCount);
                picCountView.setText(text);
            } else {
                picCountBackground.setVisibility(View.INVISIBLE);
            }

            AppRoomInfo room = user.getAppRoom();
            if (ILogger.DEBUG) {
                text = "barrageView getLayoutPosition " + holder.getLayoutPosition() + ", getName " + user.getNickName();
                ILogger.e(text);
            }

            // Any running lightning animation is cancelled on every bind because the view may be
            // recycled from the first card; position 0 may restart it below.
            if (lightningView.isAnimating && lightningView.animator != null) {
                lightningView.isAnimating = false;
                lightningView.animator.cancel();
                lightningView.invalidate();
            }

            // Only the first item runs the barrage
            if (position == 0) {
                // The barrage is stopped before new data is set, then restarted by marking it
                // running and posting MSG_NEXT to its handler. It gets zero, one or two items,
                // each carrying the avatar URL.
                barrage.stopBarrage();
                this.barrageView = barrage;
                ArrayList barrageItems = new ArrayList();
                text = user.getOwnWords();
                String barrageText;
                if (!StringUtils.isEmpty(text)) {
                    barrageText = ResourceHelper.format(this.ownWordsText, text);
                    barrageItems.add(new BarrageItem(barrageText, iconUrl));
                }

                text = user.getMatchDescribe();
                if (!StringUtils.isEmpty(text)) {
                    barrageText = ResourceHelper.format(this.matchDescText, text);
                    barrageItems.add(new BarrageItem(barrageText, iconUrl));
                }

                if (ILogger.DEBUG) {
                    text = "barrageView barrageViews " + barrageItems;
                    ILogger.e(text);
                }

                barrage.setData(barrageItems);
                barrage.setVisibility(View.VISIBLE);
                ILogger.e("barrageView start ");
                barrage.isRunning = true;
                barrage.handler.sendEmptyMessage(BarrageView.MSG_NEXT);
            } else {
                // Other positions hide and stop their barrage and clear barrageView.
                this.barrageView = null;
                barrage.setVisibility(View.GONE);
                barrage.stopBarrage();
            }

            // The banner shows only when isOnlive is 1 and a room exists; room type 1 counts as
            // exclusive, and any other type uses the common text and colors.
            if (user.getIsOnlive() == 1 && room != null) {
                roomBackground.setVisibility(View.VISIBLE);
                boolean exclusive = room.getRoomType() == 1;
                text = exclusive ? "专属相亲中" : "公开相亲中";
                roomTypeView.setText(text);
                int startColor = exclusive ? this.exclusiveStartColor : this.commonStartColor;
                int centerColor = exclusive ? this.exclusiveCenterColor : this.commonCenterColor;
                int endColor = exclusive ? this.exclusiveEndColor : this.commonEndColor;
                int[] colors = new int[]{startColor, centerColor, endColor};
                GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                background.setCornerRadius(this.cornerRadius);
                roomBackground.setBackgroundDrawable(background);
                // Only the first card starts the lightning, and the isAnimating check keeps it
                // from starting twice.
                if (position == 0 && !lightningView.isAnimating && lightningView.animator != null) {
                    lightningView.isAnimating = true;
                    lightningView.animator.start();
                    if (ILogger.DEBUG) {
                        ILogger.e("roomBgLightning startAnimation ");
                    }
                }

                // The lambda captures this bind's room and exclusive flag, and a rebind replaces
                // the listener.
                roomBackground.setOnClickListener((clickedView) -> {
                    this.onRoomClick(exclusive, room, clickedView);
                });
            } else {
                roomBackground.setVisibility(View.GONE);
            }

            // The user is stored on the layout's tag and read back at click time, so the click
            // acts on whichever user the view was last bound to.
            itemLayout.setTag(R.id.tab_mode_obj, user);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    BaseUserView tagUser = (BaseUserView) clicked.getTag(R.id.tab_mode_obj);
                    if (tagUser != null) {
                        RecommendUserAdapter.this.clickedUser = tagUser;
                        String guid = String.valueOf(tagUser.getGuid());
                        Intent intent = new Intent(RecommendUserAdapter.this.appContext, UserDetailActivity.class);
                        intent.putExtra("guid", guid);
                        intent.putExtra("from", "RecommendToUserDetailActivity");
                        intent.putExtra("selectImgPosition", RecommendUserAdapter.this.selectedImagePosition);
                        intent.putExtra("imageUrl", tagUser.getIconUrlMiddle());
                        // The detail page opens only when the clicked view is a ViewGroup and an
                        // activity exists; otherwise the intent is built but not started, though
                        // clickedUser is still set.
                        if (clicked instanceof ViewGroup && RecommendUserAdapter.this.activity != null) {
                            intent.putExtra("extra_open_anim_in", -1);
                            intent.putExtra("extra_close_anim_out", -1);
                            // Shared-element transition on the avatar image
                            ImageView sharedImage = (ImageView) ((ViewGroup) clicked).findViewById(R.id.iv_image);
                            EasyTransitionOptions options = new EasyTransitionOptions(RecommendUserAdapter.this.activity, new View[]{sharedImage});
                            options.update();
                            // The options carry the shared image's recorded attributes to the
                            // detail page, and overridePendingTransition(0, 0) turns off the
                            // window animation for the launch.
                            intent.putParcelableArrayListExtra("easy_transition_options", options.viewAttrs);
                            Activity launcher = options.activity;
                            launcher.startActivity(intent);
                            launcher.overridePendingTransition(0, 0);
                        }

                    }
                }
            });
        }

    }
}
