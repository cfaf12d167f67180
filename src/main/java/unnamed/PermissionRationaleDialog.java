/*
 * Explains pending permissions before the request goes on. Each requested permission of five known
 * kinds adds one localized description, and the lines are joined with newlines into the rationale
 * message. The message is shown in a dialog that cannot be cancelled, whose positive button calls
 * execute and whose negative button calls cancel on the executor. If the dialog cannot be shown,
 * the message appears as a toast instead.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.base.lib.BaseApplication;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.base.lib.util.BaseTools;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRationaleDialog implements Rationale {

    @Override
    public final void showRationale(Context context, Object data, RequestExecutor executor) {
        // The cast is unchecked, so data must be a list of permission strings.
        List<String> permissions = (List<String>) data;
        List<String> messages = new ArrayList<>();
        for (String permission : permissions) {
            // Permissions outside these five add no line; if none match, the joined text is empty.
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    messages.add(BaseApplication.getInstance().getString(R.string.str_read_phone_state));
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    messages.add(BaseApplication.getInstance().getString(R.string.str_write_external_storage));
                    break;
                case Manifest.permission.CAMERA:
                    messages.add(BaseApplication.getInstance().getString(R.string.str_camera));
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    messages.add(BaseApplication.getInstance().getString(R.string.str_record_audio));
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    messages.add(BaseApplication.getInstance().getString(R.string.str_access_coarse_location));
                    break;
            }
        }
        String msg = BaseApplication.getInstance().getString(
                R.string.message_permission_rationale,
                TextUtils.join("\n", messages)
        );

        try {
            // Not cancelable, so back presses and outside touches don't close it and the buttons
            // settle the request.
            new AlertDialog.Builder(context, R.style.AppCompatAlertDialog)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(msg)
                    .setPositiveButton(R.string.str_resume, (dialog, which) -> onPositiveClick(executor, dialog, which))
                    .setNegativeButton(R.string.str_cancel, (dialog, which) -> onNegativeClick(executor, dialog, which))
                    .show();
        } catch (Exception e) {
            // Any failure to build or show the dialog falls back to a toast with the same text.
            e.printStackTrace();
            BaseTools.showToast(msg);
        }
    }

    private static void onPositiveClick(RequestExecutor executor, DialogInterface dialog, int which) {
        executor.execute();
    }

    private static void onNegativeClick(RequestExecutor executor, DialogInterface dialog, int which) {
        executor.cancel();
    }
}
