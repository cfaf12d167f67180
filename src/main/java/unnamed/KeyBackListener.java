/*
 * Consumes Back key releases so they are not handled further. Other keys and Back key presses
 * return false.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBackListener implements DialogInterface.OnKeyListener {
    final DownloadPluginDialog dialog;

    KeyBackListener(DownloadPluginDialog downloadPluginDialog) {
        this.dialog = downloadPluginDialog;
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return false;
    }

}
