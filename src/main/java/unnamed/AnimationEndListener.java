/*
 * Closes the plugin download dialog once an animation ends. The repeat and start callbacks do
 * nothing.
 */
package unnamed;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final DownloadPluginDialog dialog;

    AnimationEndListener(DownloadPluginDialog downloadPluginDialog) {
        this.dialog = downloadPluginDialog;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Dismissal waits for the animation to finish, so the panel is not removed while it is still
     * moving.
     */
    public final void onAnimationEnd(Animation animation) {
        this.dialog.dismissWithAnimation();
    }

    public final void onAnimationStart(Animation animation) {
    }

}
