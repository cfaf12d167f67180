package unnamed;

import com.base.lib.http.DownloadListener;
import com.base.lib.logger.ILogger;
import com.core.lib.util.Tools;

import java.io.File;

import me.jessyan.autosize.utils.LogUtils;

final class DownloadCallback implements DownloadListener {
    final DownloadPluginDialog dialog;
    final int targetPlugin;
    final int newVer;
    final int version;

    DownloadCallback(DownloadPluginDialog downloadPluginDialog, int targetPlugin, int newVer, int version) {
        this.dialog = downloadPluginDialog;
        this.targetPlugin = targetPlugin;
        this.newVer = newVer;
        this.version = version;
    }

    public final void onFinish(File file) {
        this.dialog.onPluginDownloaded(this.targetPlugin, file, this.newVer, this.version);
    }

    public final void onProgress(int progress) {
        if (progress < 10) {
            progress = 10;
        }
        this.dialog.progressBar.setProgress(progress);
    }

    public final void onFailed(String str) {
        if (ILogger.DEBUG) {
            LogUtils.w("download errMsg: " + str);
        }
        Tools.showToast("下载失败，稍后重试");
        this.dialog.dismissWithAnimation();
    }

}
