/*
 * Asks whether to restart the app. Confirming resets two stored plugin version numbers to -1, then
 * starts the launch activity and ends the process. Cancel only closes, and the back key is
 * consumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.lib.util.PreferencesTools;
import com.base.lib.util.Utils;

public final class RelaunchAppDialog extends BaseDialogFragment {

  public static RelaunchAppDialog newInstance() {
    return new RelaunchAppDialog();
  }

  @Override public final int getLayoutId() {
    return R.layout.relaunch_app_dialog_layout;
  }

  @Override public final void initView() {
    dialog.setOnKeyListener(RelaunchAppDialog::isBackKey);

    ((TextView) rootView.findViewById(R.id.btn_cancel)).setOnClickListener(this::onCancelClick);
    ((TextView) rootView.findViewById(R.id.btn_ok)).setOnClickListener(this::onRelaunchClick);
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  /**
   * The version values are reset first, before any restart happens.
   */
  private void onRelaunchClick(View view) {
    PreferencesTools.getInstance().putInt("downloadPluginVer", -1);
    PreferencesTools.getInstance().putInt("downloadCallPluginVer", -1);
    Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(Utils.getApp().getPackageName());
    // With no launch intent there is no restart; the reset values remain stored and the dialog
    // just closes.
    if (intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      Utils.getApp().startActivity(intent);
      // The process is ended right after the launch request, with killProcess followed by
      // System.exit.
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    }
    dismiss();
  }

  private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
