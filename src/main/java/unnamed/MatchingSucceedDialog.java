/*
 * Shows a match result: both users' round avatars sliding apart, an optional match percentage that
 * counts up, and buttons to message the matched user or join a room. All inputs come from the
 * arguments bundle written by newInstance, and initView stops at once if the user entry is
 * missing. Button actions open a chat, open the VIP screen, enter a room chosen by its type, or
 * send an invite and then close the dialog. animDuration sets the length of every animation and
 * the vibration. The back key is consumed, so only the buttons close it.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.http.Api.ApiResponse;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.ResourceHelper;
import com.core.lib.MyApplication;
import com.core.lib.http.model.AppRoomInfo;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.UserBase;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.SendInviteRequest;
import com.core.lib.http.repository.RoomRepository;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.activity.VipActivity;
import com.core.lib.ui.dialog.DialogManager;
import com.core.lib.ui.widget.roundprogressbar.RxTextRoundProgress;
import com.core.lib.util.Tools;

import java.util.Timer;
import java.util.TimerTask;

public final class MatchingSucceedDialog extends BaseDialogFragment {
  /**
   * Host activity, set only when a room click finds a MyBaseActivity; openRoomWithPassword reads
   * it later, so that click must run first.
   */
  private MyBaseActivity roomActivity;
  private View sendMsgButton, videoLiveButton;
  /**
   * screenWidth is filled in initView and later sets the buttons' start offsets; animDuration is
   * 500 ms for every animator here.
   */
  private int screenWidth , animDuration = 500;

  /**
   * Packs the four inputs under the bundle keys that initView reads; openChatRoom is stored as
   * "isLive", and 1 shows the video button.
   */
  public static MatchingSucceedDialog newInstance(BaseUserView userView, int openChatRoom, AppRoomInfo roomInfo, int degree) {
    MatchingSucceedDialog dialog = new MatchingSucceedDialog();
    Bundle bundle = new Bundle();
    bundle.putSerializable("userView", userView);
    bundle.putSerializable("appRoomInfo", roomInfo);
    bundle.putInt("isLive", openChatRoom);
    bundle.putInt("matchDegree", degree);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override public final int getLayoutId() {
    return R.layout.recommend_matching_succeed_layout;
  }

  @Override public final void initView() {
    // Returning true for the back key consumes it, so the dialog does not close on back.
    dialog.setOnKeyListener(MatchingSucceedDialog::isBackKey);

    // Without a matched user nothing can be shown, so the dialog closes before any view is bound.
    BaseUserView userInfo = (BaseUserView) getArguments().getSerializable("userView");
    if (null == userInfo) {
      dismiss();
      return;
    }
    AppRoomInfo appRoomInfo = (AppRoomInfo) getArguments().getSerializable("appRoomInfo");
    int isLive = getArguments().getInt("isLive");
    int matchDegree = getArguments().getInt("matchDegree");
    WindowManager windowManager = getActivity().getWindowManager();
    // The width is cached in preferences under "screenWidth" and read from the display only when
    // that value is missing or not positive; it is stored only when positive.
    screenWidth = PreferencesTools.getInstance().getInt("screenWidth", -1);
    if (screenWidth <= 0) {
      screenWidth = windowManager.getDefaultDisplay().getWidth();
      if (screenWidth > 0) {
        PreferencesTools.getInstance().putInt("screenWidth", screenWidth);
      }
    }
    // Half the screen is the reference for the avatar slides, e.g. 540 px on a 1080 px screen.
    int arcWidth = screenWidth / 2;

    final RxTextRoundProgress progress = rootView.findViewById(R.id.match_view);
    // A degree of 0 or less hides the percentage view, but the counting timer below still starts.
    if (matchDegree > 0) {
      progress.setVisibility(View.VISIBLE);
    } else {
      progress.setVisibility(View.GONE);
    }

    int[] defColor = new int[] { 0xFFAF4CFD, 0xFFFE3F5B };
    progress.setProgressBgColors(defColor);

    if (null != progress) {
      // Single-element arrays let the inner Runnable change the count and clear the timer, which a
      // captured local could not do.
      final int[] percent = { 60 };
      final Timer[] timer = { new Timer() };
      // The timer fires every 50 ms on its own thread; post moves each step to the UI thread,
      // where the view may be touched.
      timer[ 0 ].schedule(new TimerTask() {
        @Override public void run() {
          progress.post(new Runnable() {
            @Override public void run() {
              // Stops the timer once the count has passed the target, e.g. target 65 counts 60,
              // 62, 64, then shows 65 and stops on the next tick.
              if (percent[ 0 ] > 0 && percent[ 0 ] > matchDegree) {
                if (null != timer[ 0 ]) {
                  timer[ 0 ].cancel();
                  timer[ 0 ] = null;
                }
              }
              // Caps the shown value at the target; a target below 60 shows the target on the
              // first tick.
              if (percent[ 0 ] >= matchDegree) {
                percent[ 0 ] = matchDegree;
              }
              try {
                progress.setProgressText(
                    ResourceHelper.format(MatchingSucceedDialog.this.getString(R.string.str_match), percent[ 0 ])
                        + "%");
                progress.setProgress(percent[ 0 ]);
                percent[ 0 ] += 2;
              } catch (IllegalStateException e) {
                if (null != timer[ 0 ]) {
                  timer[ 0 ].cancel();
                  timer[ 0 ] = null;
                }
              }
            }
          });
        }
      }, 0, 50);
    }

    TextView titleDesc = rootView.findViewById(R.id.id_title_desc);
    titleDesc.setText(ResourceHelper.getString(MyApplication.getInstance(), R.string.str_matching_title_format,
            userInfo.getNickName()));
    String iconLeftUrl = "";
    ImageView myAvatarView = rootView.findViewById(R.id.id_matching_image_woman);
    UserDetail userDetail = MyApplication.getInstance().getCurrentUser();
    // With no current user the left avatar is not loaded at all; with a user but no UserBase it
    // loads with an empty URL.
    if (null != userDetail) {
      UserBase userBase = userDetail.getUserBase();
      if (null != userBase) {
        iconLeftUrl = userBase.getIconUrlMiddle();
      }
      ImgUtils.loadCircle(getContext(), iconLeftUrl, imageTarget(myAvatarView));
    }

    String iconRightUrl = "";
    ImageView matchedAvatarView = rootView.findViewById(R.id.id_matching_image_man);
    iconRightUrl = userInfo.getIconUrlMiddle();

    ImgUtils.loadCircle(getContext(), iconRightUrl, imageTarget(matchedAvatarView));

    View firstBgView = rootView.findViewById(R.id.id_matching_image_bg_one);
    // Posting defers the slides until layout, when getMeasuredWidth has a real value.
    firstBgView.post(() -> slideIn(firstBgView, arcWidth));
    View secondBgView = rootView.findViewById(R.id.id_matching_image_bg_two);
    secondBgView.post(() -> slideOut(secondBgView, arcWidth));
    sendMsgButton = rootView.findViewById(R.id.btn_send_msg);
    // The lambda captures userInfo, so the click uses the same user shown here.
    sendMsgButton.setOnClickListener(view -> onSendMsgClick(userInfo, view));

    videoLiveButton = rootView.findViewById(R.id.btn_video_live);
    // Only the value 1 shows the video button; the listener is attached either way.
    if (isLive == 1) {
      videoLiveButton.setVisibility(View.VISIBLE);
    } else {
      videoLiveButton.setVisibility(View.GONE);
    }
    videoLiveButton.setOnClickListener(view -> onVideoLiveClick(appRoomInfo, userInfo, view));
    View closeButton = rootView.findViewById(R.id.id_matching_close);
    closeButton.setOnClickListener(view -> onCloseClick(view));
    closeButton.post(() -> fadeIn(closeButton));
    // Both buttons start half a screen off centre in opposite directions, and the posted
    // resetPositions bounces them back to 0.
    videoLiveButton.setTranslationX(-screenWidth / 2);
    sendMsgButton.setTranslationX(screenWidth / 2);
    videoLiveButton.post(() -> resetPositions());
    // The vibration length is passed as animDuration, 500.
    Tools.vibrate(MyApplication.getInstance(), animDuration);
  }

  /**
   * Moves the view right to half the screen minus its own width plus 10 dp, e.g. 540 − 300 + 30 =
   * 270 px at 3x density.
   */
  private void slideIn(View view, int src) {
    ObjectAnimator animator =
        ObjectAnimator.ofFloat(view, "translationX", new float[] { src - view.getMeasuredWidth() + Tools.dp2px(10.0F) });
    animator.setDuration(animDuration);
    animator.start();
  }

  /**
   * The mirror of slideIn: the same distance, to the left.
   */
  private void slideOut(View view, int src) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
        new float[] { -(src - view.getMeasuredWidth() + Tools.dp2px(10.0F)) });
    animator.setDuration(animDuration);
    animator.start();
  }

  private void fadeIn(View view) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0f, 1.f });
    animator.setDuration(animDuration);
    animator.start();
  }

  /**
   * Animates both buttons from their offsets to translationX 0 together, with one bounce
   * interpolator and duration.
   */
  private void resetPositions() {
    ObjectAnimator videoLiveAnimator = ObjectAnimator.ofFloat(videoLiveButton, "translationX", new float[] { 0 });
    ObjectAnimator sendMsgAnimator = ObjectAnimator.ofFloat(sendMsgButton, "translationX", new float[] { 0 });
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new BounceInterpolator());
    animatorSet.setDuration(animDuration);
    animatorSet.playTogether(videoLiveAnimator, sendMsgAnimator);
    animatorSet.start();
  }

  /**
   * Users without the stored VIP flag go to VipActivity; VIP users with no room send an invite;
   * otherwise the room type picks the route.
   */
  private void onVideoLiveClick(AppRoomInfo roomInfo, BaseUserView userInfo, View view) {
    if (PreferencesTools.getInstance().getBoolean("userIsVip", false)) {
      if (null != roomInfo) {
        // Type 1 enters an exclusive room through the current activity and does not need a
        // MyBaseActivity host.
        boolean openVideo = roomInfo.getRoomType() == 1;
        if (openVideo) {
          DatingPluginRouter.enterExclusiveRoom(roomInfo.getRoomId(), getActivity(), false);
          return;
        }
        if (getActivity() instanceof MyBaseActivity) {
          roomActivity = (MyBaseActivity) getActivity();
        }
        // Types 2 to 6 need a MyBaseActivity host for its fragment manager; with any other host
        // nothing happens and the dialog stays open.
        if (null != roomInfo && null != roomActivity) {
          if (roomInfo.getRoomType() == 2) {
            DatingPluginRouter.enterCommonRoom(roomInfo.getRoomId(), roomInfo.getRoomType(),
                roomInfo.getRoomName(), roomActivity, roomActivity.getSupportFragmentManager());
          } else if (roomInfo.getRoomType() == 3) {
            // Type 3 asks for a password first; the room opens only when the prompt returns one.
            DialogManager.showRoomPasswordDialog(roomActivity, roomInfo.getHostNickName(), roomInfo.getHostIconUrl(),
                password -> {
                  openRoomWithPassword(roomInfo, password);
                });
          } else if (roomInfo.getRoomType() == 4 || roomInfo.getRoomType() == 5 || roomInfo.getRoomType() == 6) {
            // Types 4, 5 and 6 share the multi-room route with the fixed argument 3; any other
            // type does nothing.
            DatingPluginRouter.enterMultiRoom(roomInfo.getRoomId(), roomInfo.getRoomType(),
                roomInfo.getRoomName(), 3, roomActivity, roomActivity.getSupportFragmentManager());
          }
          return;
        }
      } else {
        // The invite goes to the matched user's guid; success and failure both close the dialog.
        RoomRepository.getInstance().sendInvite(new SendInviteRequest(userInfo.getGuid()), new ApiObserver() {
          @Override public void onErrorResolved(Throwable t, String message) {
            // A toast for the error appears only when filterError returns true.
            if (ApiResponse.filterError(t, message)) {
              Tools.showToast(message);
            }
            dismissDialog(true);
          }

          @Override public void onNext(Object o) {
            Tools.showToast(R.string.str_dating_invitation_success);
            dismissDialog(true);
          }
        });
      }
    } else {
      startActivity(new Intent(MyApplication.getInstance(), VipActivity.class));
    }
  }

  /**
   * Uses roomActivity set by the earlier click in onVideoLiveClick, and passes the fixed argument
   * 3 together with the entered password.
   */
  private void openRoomWithPassword(AppRoomInfo roomInfo, String pwd) {
    DatingPluginRouter.enterCommonRoom(roomInfo.getRoomId(), roomInfo.getRoomType(), roomInfo.getRoomName(), 3,
        pwd, roomActivity, roomActivity.getSupportFragmentManager());
  }

  /**
   * Opens a chat with the matched user's name, middle icon and guid, then closes the dialog.
   */
  private void onSendMsgClick(BaseUserView userInfo, View view) {
    String nickName = userInfo.getNickName();
    String icon = userInfo.getIconUrlMiddle();
    String touid = userInfo.getGuid();

    DatingPluginRouter.openChat(nickName, icon, touid, "PushToChatActivity2");
    dismissDialog(true);
  }

  private void onCloseClick(View view) {
    dismissDialog(true);
  }

  public final void show(FragmentManager manager) {
    // The simple class name serves as the fragment tag.
    show(manager, getClass().getSimpleName());
  }

  private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
