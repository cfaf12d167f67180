/*
 * Tells the user their session went offline, shown with the current time, and clears the user
 * cache as soon as the view is built. The OK button empties the saved token, opens the splash
 * screen and closes the other screens. Back is blocked, so OK is the only way out.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.lib.util.ActivityUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.ui.activity.SplashActivity;
import com.core.lib.util.DateTimeUtil;

public final class UserOfflineDialog extends BaseDialogFragment {

    public static UserOfflineDialog newInstance() {
        return new UserOfflineDialog();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_user_offline_layout;
    }

    @Override
    public final void initView() {
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });

        TextView tvText = (TextView) rootView.findViewById(R.id.tv_text);
        tvText.setText(String.format(MyApplication.getInstance().getString(R.string.str_user_offline_format), DateTimeUtil.getCurrentTime()));

        // The cache is cleared here, before the user presses OK.
        MyApplication.getInstance().clearUserCache(true, false);

        View btnOk = rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(view -> {
            onConfirmClick(view);
        });
    }

    private void onConfirmClick(View view) {
        // Empties the token, starts the splash screen, finishes the host activity, then finishes
        // every activity except the newest, and finally closes the dialog.
        PreferencesTools.getInstance().putString("token", "");

        Intent intent = new Intent(MyApplication.getInstance(), SplashActivity.class);
        startActivity(intent);
        getActivity().finish();

        ActivityUtils.finishAllActivitiesExceptNewest();
        dismiss();
    }

}
