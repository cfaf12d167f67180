/*
 * Routes download events for one plugin back to DownloadPluginDialog. On finish, it hands the
 * file, target plugin and versions to onPluginDownloaded. On progress, it updates the dialog's
 * bar. On failure, it logs in debug builds, shows a toast and dismisses the dialog.
 */
package unnamed;

import com.base.lib.http.DownloadListener;
import com.base.lib.logger.ILogger;
import com.core.lib.util.Tools;

import java.io.File;

import me.jessyan.autosize.utils.LogUtils;

final class DownloadCallback implements DownloadListener {
    final DownloadPluginDialog dialog;
    /**
     * These values are captured when the download starts, so the install compares against the
     * versions read at that time.
     */
    final int targetPlugin;
    final int newVer;
    final int installedVer;

    DownloadCallback(DownloadPluginDialog downloadPluginDialog, int targetPlugin, int newVer, int installedVer) {
        this.dialog = downloadPluginDialog;
        this.targetPlugin = targetPlugin;
        this.newVer = newVer;
        this.installedVer = installedVer;
    }

    public final void onFinish(File file) {
        this.dialog.onPluginDownloaded(this.targetPlugin, file, this.newVer, this.installedVer);
    }

    public final void onProgress(int progress) {
        // Progress below 10 is shown as 10, so the bar never looks empty once a download begins: 4
        // becomes 10, while 37 stays 37.
        if (progress < 10) {
            progress = 10;
        }
        this.dialog.progressBar.setProgress(progress);
    }

    public final void onFailed(String message) {
        if (ILogger.DEBUG) {
            LogUtils.w("download errMsg: " + message);
        }
        Tools.showToast("下载失败，稍后重试");
        this.dialog.dismissWithAnimation();
    }

}
