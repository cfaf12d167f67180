/*
 * Two-button dialog that reports the choice to a caller-set callback and then closes; the back key
 * is consumed, so a button must be used.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class UpdateDialog extends BaseDialogFragment {
  public static UpdateDialog newInstance() {
    return new UpdateDialog();
  }

  @Override public final int getLayoutId() {
    return R.layout.plugin_update_dialog_layout;
  }

  @Override public final void initView() {
    dialog.setOnKeyListener(UpdateDialog::isBackKey);

    ((TextView) rootView.findViewById(R.id.btn_cancel)).setOnClickListener(this::onCancelClick);
    ((TextView) rootView.findViewById(R.id.btn_ok)).setOnClickListener(this::onOkClick);
  }

  /**
   * The callback runs before dismiss, whichever button is pressed.
   */
  private void onCancelClick(View view) {
    if (callback != null) {
      callback.onCancel();
    }
    dismiss();
  }

  private void onOkClick(View view) {
    if (callback != null) {
      callback.onConfirm();
    }
    dismiss();
  }

  private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }

  /**
   * Set by the caller after newInstance; when null, both buttons only close the dialog.
   */
  public Callback callback;

  public interface Callback {

    void onConfirm();

    void onCancel();
  }
}
