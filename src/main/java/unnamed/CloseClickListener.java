/*
 * Handles the download dialog's close button. It stops the current download, then plays the exit
 * animation on the dialog's root view; the animation's end listener dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.base.lib.http.DownloadUtil;
import com.core.lib.MyApplication;

final class CloseClickListener implements View.OnClickListener {
    final DownloadPluginDialog dialog;

    CloseClickListener(DownloadPluginDialog downloadPluginDialog) {
        this.dialog = downloadPluginDialog;
    }

    public final void onClick(View view) {
        DownloadUtil.getInstance().stop();
        Animation animation = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.plugin_dialog_exit_anim);
        animation.setAnimationListener(new AnimationEndListener(this.dialog));
        this.dialog.rootView.startAnimation(animation);
    }
}
