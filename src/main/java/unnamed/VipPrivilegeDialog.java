/*
 * Plays a short animation that ticks the privilege checkboxes rb_vip_check_0 to rb_vip_check_5 one
 * at a time, 333 ms apart. Each box is found by its resource name. When the button is pressed, it
 * marks three VIP screens for refresh and, if the stored flag says the user is not VIP yet,
 * fetches the user's info. It then opens MainActivity and finishes VipActivity. dismiss and
 * onDestroyView stop the animation so no pending step runs against a torn-down view.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.base.lib.util.ActivityUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.VipActivity;

public final class VipPrivilegeDialog extends BaseDialogFragment {

    /**
     * Created once in initView and reused; stopCheckAnimation removes all of its pending posts.
     */
    private Handler handler;

    /**
     * 动画每次勾选下一个权限
     */
    private int checkIndex = 0;

    public static VipPrivilegeDialog newInstance() {
        return new VipPrivilegeDialog();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_vip_privilege_layout;
    }

    @Override
    public final void initView() {
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });

        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                // Indexes 0 to 5 tick one box each: the first at 333 ms and the sixth at about
                // 1998 ms; the run at about 2331 ms finds index 6 and stops.
                if (checkIndex < 6) {
                    String idName = "rb_vip_check_" + checkIndex;
                    int viewId = getResources().getIdentifier(idName, "id", MyApplication.getInstance().getPackageName());
                    CheckBox checkBox = (CheckBox) getView().findViewById(viewId);
                    // A name with no matching view is skipped, but the index still advances.
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                    }
                    checkIndex++;
                    handler.postDelayed(this, 333L);
                } else {
                    stopCheckAnimation();
                }
            }
        }, 333L);

        View btnLook = getView().findViewById(R.id.btn_look);
        btnLook.setOnClickListener(view -> {
            onLookClick(view);
        });
    }

    private void onLookClick(View view) {
        MyApplication.getInstance().setRefreshVipNearbyAnchor(true);
        MyApplication.getInstance().setRefreshVipRecommend(true);
        MyApplication.getInstance().setRefreshVipStarAppearance(true);
        // Fetches user info only when the stored flag says the user is not VIP yet.
        if (!PreferencesTools.getInstance().getBoolean("userIsVip", false)) {
            UserRepository.getInstance().myinfo();
        }
        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
        intent.putExtra("from", "DatingRoomActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);

        ActivityUtils.finishActivity(VipActivity.class);
        dismiss();
    }

    /**
     * Resets the index so a later run starts again from the first box, and removes every pending
     * step. It is called by the last step, by dismiss and by onDestroyView.
     */
    private void stopCheckAnimation() {
        if (handler != null) {
            checkIndex = 0;
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void dismiss() {
        stopCheckAnimation();
        super.dismiss();
    }

    @Override
    public final void onDestroyView() {
        stopCheckAnimation();
        super.onDestroyView();
    }

}
