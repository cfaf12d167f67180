/*
 * Reads a Recommend object cached under "recommend" and shows the recommended user's avatar with a
 * wave effect, name, age and city line, and reason. The look button logs an event and routes into
 * the recommended room by its type, then closes. With nothing cached the dialog closes at once.
 * The cache entry is removed when the view is destroyed, so a later dialog finds it only if it is
 * cached again. The wave pauses and resumes with the fragment, and the back key is consumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.ResourceHelper;
import com.base.lib.util.StringUtils;
import com.base.lib.widget.CircleImageView;
import com.core.lib.MyApplication;
import com.core.lib.http.model.AppRoomInfo;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Recommend;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.dialog.DialogManager;
import com.core.lib.ui.widget.WaveView;
import com.core.lib.util.LogMonitoringUtil;

/**
 * 推荐弹框
 */
public final class RecommendDialog extends BaseDialogFragment {
  /**
   * White border with width 0, handed to the wave view.
   */
  private int borderColor = Color.parseColor("#FFFFFF");
  private int borderWidth = 0;
  /**
   * Created only when the recommendation has a user; onPause and onResume skip it while null.
   */
  private WaveAnimationHelper waveAnimator;

  public static RecommendDialog newInstance() {
    return new RecommendDialog();
  }

  @Override public final int getLayoutId() {
    return R.layout.recommend_dialog_layout;
  }

  @Override public final void initView() {
    dialog.setOnKeyListener(RecommendDialog::isBackKey);
    CacheManager cacheManager = CacheManager.getInstance(MyApplication.getInstance());
    Recommend recommend = (Recommend) cacheManager.getAsObject("recommend");
    if (null == recommend) {
      super.dismiss();
      return;
    }
    BaseUserView userBase = recommend.getUserBase();
    // Without a user the avatar, name and age views keep their layout state, but the reason and
    // buttons are still set.
    if (null != userBase) {
      CircleImageView headerImage = rootView.findViewById(R.id.user_img);
      ImgUtils.load(getContext(), userBase.getIconUrlMiddle(), imageTarget(headerImage));

      WaveView wave = rootView.findViewById(R.id.wave);
      int startColor = Color.parseColor("#F99A43");
      int endColor = Color.parseColor("#F99A43");
      wave.setWaveColor(startColor, endColor);
      wave.setBorder(borderWidth, borderColor);
      waveAnimator = new WaveAnimationHelper(wave);
      waveAnimator.start();

      TextView userName = rootView.findViewById(R.id.user_name);
      userName.setText(userBase.getNickName());

      TextView userAge = rootView.findViewById(R.id.user_age);
      // Joins the formatted age and the city with " ｜ ": both give "age ｜ city", one gives that
      // part alone, and neither hides the view.
      StringBuilder sb = new StringBuilder();
      int age = userBase.getAge();
      if (age > 0) {
        sb.append(ResourceHelper.format(MyApplication.getInstance(), R.string.str_age_format, age));
      }
      String city = userBase.getCity();
      if (!StringUtils.isEmpty(city)) {
        if (sb.length() > 0) {
          sb.append(" ｜ ");
        }
        sb.append(city);
      }
      userAge.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
      userAge.setText(sb);
    }
    ((TextView) rootView.findViewById(R.id.tv_reason)).setText(recommend.getReason());

    rootView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
    // The event is logged only when a room exists; the dialog closes in every case, even for a
    // missing room or an unlisted type.
    rootView.findViewById(R.id.btn_look).setOnClickListener(view -> {
      AppRoomInfo appRoom = recommend.getAppRoom();
      if (null != appRoom) {
        LogMonitoringUtil.getInstance().onEvent("lookRecommend");
        if (appRoom.getRoomType() == 2) {
          DatingPluginRouter.enterCommonRoom(appRoom.getRoomId(), appRoom.getRoomType(),
              appRoom.getRoomName(), getActivity(), getActivity().getSupportFragmentManager());
        } else if (appRoom.getRoomType() == 3) {
          // The password prompt shows the room name and passes an empty icon URL. It answers after
          // this dialog is gone, so the room opens through the activity.
          FragmentActivity activity = getActivity();
          DialogManager.showRoomPasswordDialog(activity, appRoom.getRoomName(), "", password -> {
            openRoomWithPassword(appRoom, password, activity);
          });
        } else if (appRoom.getRoomType() > 3 && appRoom.getRoomType() <= 6) {
          DatingPluginRouter.enterMultiRoom(appRoom.getRoomId(), appRoom.getRoomType(),
              appRoom.getRoomName(), 3, getActivity(), getActivity().getSupportFragmentManager());
        }
      }
      RecommendDialog.super.dismiss();
    });
    LogMonitoringUtil.getInstance().onEvent("showRecommendDialog");
  }

  /**
   * Uses the activity captured before this dialog closed, since the password arrives later.
   */
  private void openRoomWithPassword(AppRoomInfo appRoom, String password, FragmentActivity activity) {
    DatingPluginRouter.enterCommonRoom(appRoom.getRoomId(), appRoom.getRoomType(), appRoom.getRoomName(), 3, password,
        activity, activity.getSupportFragmentManager());
  }

  /**
   * The wave stops while paused and starts again in onResume.
   */
  @Override public final void onPause() {
    super.onPause();
    if (null != waveAnimator) {
      waveAnimator.stop();
    }
  }

  @Override public final void onResume() {
    super.onResume();
    if (null != waveAnimator) {
      waveAnimator.start();
    }
  }

  @Override public final void dismiss() {
    super.dismiss();
  }

  /**
   * Removing the cache entry here covers every way the view goes away: cancel, look, back or
   * destruction.
   */
  @Override public final void onDestroyView() {
    CacheManager cacheManager = CacheManager.getInstance(MyApplication.getInstance());
    cacheManager.remove("recommend");
    super.onDestroyView();
  }

  private void onCancelClick(View view) {
    super.dismiss();
  }

  private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
