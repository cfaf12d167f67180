/*
 * A dialog that asks for a password. The cancel button only dismisses. The confirm button, on an
 * exact match, calls confirmListener and dismisses; otherwise it shows an error toast and leaves
 * the dialog open.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.core.lib.MyApplication;

public final class PasswordExitDialog extends BaseDialogFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_exit_app;
    }

    /**
     * Optional; when it is null, a correct password only dismisses the dialog.
     */
    public OnConfirmListener confirmListener = null;

    @Override
    public final void initView() {
        TextView mTvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView mTvSure = contentView.findViewById(R.id.tv_sure);
        EditText editText = contentView.findViewById(R.id.et_input_password);
        // The hint shows the channel id taken from MyApplication.
        editText.setHint(MyApplication.getInstance().getChannelId());

        mTvCancel.setOnClickListener(v -> onCancel(v));

        mTvSure.setOnClickListener(v -> verifyPassword(editText, v));
    }

    private void onCancel(View v) {
        dismissWithAnimation();
    }

    private void verifyPassword(EditText editText, View v) {
        // The input must match exactly and is not trimmed, so leading or trailing spaces make it
        // fail.
        if (!TextUtils.isEmpty(editText.getText()) && editText.getText().toString().equals("EXIT_PASSWORD_PLACEHOLDER")) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }

            dismissWithAnimation();
        } else {
            Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.password_err), Toast.LENGTH_SHORT).show();
        }
    }


    public interface OnConfirmListener {
        void onConfirm();
    }
}
