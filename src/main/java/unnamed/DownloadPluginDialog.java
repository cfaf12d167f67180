/*
 * Downloads, installs and preloads a plugin through RePlugin while showing a progress dialog.
 * newInstance stores the URL, the new version and the target plugin as arguments; target 1 selects
 * the call plugin and any other value the dating plugin. initView compares the new version with
 * the installed one and then either reports completion, installs a cached file, or starts a
 * download whose DownloadCallback leads to onPluginDownloaded. That method installs the file,
 * records the version, preloads on a background task, tells finishListener whether the install
 * replaced an existing version, and dismisses the dialog. The shared DownloadUtil transfer is
 * stopped before a new download starts and again when the view is destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.base.lib.http.DownloadUtil;
import com.base.lib.logger.ILogger;
import com.base.lib.util.FileUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.util.LogMonitoringUtil;
import com.core.lib.util.Tools;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;

public final class DownloadPluginDialog extends BaseDialogFragment {

    /**
     * Assigned in initView and updated by DownloadCallback.onProgress.
     */
    ProgressBar progressBar;

    public static DownloadPluginDialog newInstance(String pluginUrl, int newVer, int targetPlugin) {
        DownloadPluginDialog downloadPluginDialog = new DownloadPluginDialog();
        Bundle bundle = new Bundle();
        // Gravity 1 makes initView center the panel; any other value pins it to the bottom.
        bundle.putInt("gravity", 1);
        bundle.putString("pluginUrl", pluginUrl);
        bundle.putInt("pluginVer", newVer);
        bundle.putInt("targetPlugin", targetPlugin);
        downloadPluginDialog.setArguments(bundle);
        return downloadPluginDialog;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops any running transfer when the views are torn down, since the download callbacks
        // touch progressBar.
        DownloadUtil.getInstance().stop();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.load_dating_plugin_dialog_layout;
    }



    /**
     * true when the installed version was above zero or already current, false after a first
     * install.
     */
    public interface OnFinishListener {
        void onFinish(boolean isForceInstall);
    }

    /**
     * The panel that the close button animates out; its position comes from the gravity argument.
     */
    View rootView;

    @Override
    public final void initView() {
        // Swallows Back key releases, so Back does not close the dialog.
        dialog.setOnKeyListener(new KeyBackListener(this));

        rootView = contentView.findViewById(R.id.view_layout);

        Bundle bundle = getArguments();
        if (bundle != null) {
            int targetPlugin = bundle.getInt("targetPlugin", 0);
            int gravity = bundle.getInt("gravity", 0);
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) rootView.getLayoutParams());
            if (layoutParams != null) {
                if (gravity == 1) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }

            }


            contentView.findViewById(R.id.btn_close_download_plugin).setOnClickListener(new CloseClickListener(this));

            progressBar = contentView.findViewById(R.id.download_bar);
            try {
                // Cancels any earlier download before a new one can start.
                DownloadUtil.getInstance().stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = bundle.getString("pluginUrl");
            // -1 when the argument is missing; for example, with an installed version of 0 this
            // takes the early return below without downloading.
            int pluginVer = bundle.getInt("pluginVer", -1);
            String saveApkPath = FileUtils.getDiskCacheDir(MyApplication.getInstance()).getAbsolutePath();
            // The cache path depends only on the URL, so the same URL always maps to the same
            // file.
            String fileName = FileUtils.getFileName(url);
            File file = new File(saveApkPath, fileName);

            int installVer = targetPlugin == 1 ? Tools.getCallPluginVer() : Tools.getDatingPluginVer();

            if (ILogger.DEBUG) {
                ILogger.d("DownloadPluginDialog url " + url + ", ver " + pluginVer + ", currVer " + installVer + ", saveApkPath " + saveApkPath + ", fileName " + fileName + ", filePath " + file.getAbsolutePath() + ", exists " + file.exists());
            }

            // There is nothing newer to fetch: for example, new version 5 against installed
            // version 5 skips the download and reports a forced finish.
            if (pluginVer <= installVer) {
                if (finishListener != null) {
                    finishListener.onFinish(true);
                } else {
                    Tools.showToast(MyApplication.getInstance().getString(R.string.str_relaunch_app_text));
                }
                return;
            }

            // An existing cache file is installed without downloading it again.
            if (file.exists()) {
                onPluginDownloaded(targetPlugin, file, pluginVer, installVer);
            } else {
                DownloadUtil.getInstance().downloadFile(url, file.getPath(), 3, new DownloadCallback(this, targetPlugin, pluginVer, installVer));
            }
        }
    }

    final void onPluginDownloaded(int targetPlugin, File file, int newVer, int installedVer) {
        // A null result is treated as a failed install by the else branch below.
        PluginInfo pluginInfo = RePlugin.install(file.getAbsolutePath());
        if (ILogger.DEBUG) {
            ILogger.i("download 插件targetPlugin= " + targetPlugin + " 当前版本：" + installedVer + ", 新版本：" + pluginInfo + ", fileSize " + file.length());
        }

        if (pluginInfo != null) {
            // The preference key depends on the target: 1 writes downloadCallPluginVer and any
            // other value writes downloadPluginVer.
            PreferencesTools.getInstance().putInt(targetPlugin == 1 ? "downloadCallPluginVer" : "downloadPluginVer", newVer);
            // 预加载
            TaskExecutors.execute(() -> preloadPlugin(pluginInfo, targetPlugin));

            // An installed version above zero means an upgrade, so the finish is reported as
            // forced, or a relaunch toast is shown. Zero or below counts as a first install.
            if (installedVer > 0) {
                if (finishListener != null) {
                    finishListener.onFinish(true);
                } else {
                    Tools.showToast(MyApplication.getInstance().getString(R.string.str_relaunch_app_text));
                }
            } else {
                Tools.showToast(MyApplication.getInstance().getString(R.string.str_plugin_install_success));
                if (finishListener != null) {
                    finishListener.onFinish(false);
                }
            }
            LogMonitoringUtil.getInstance().onEvent("downloadPluginSucceed");
        } else {
            if (ILogger.DEBUG) {
                ILogger.i("download 插件安装失败");
            }
            // A file that does not install is dropped, so the next try downloads it afresh.
            file.delete();
            Tools.showToast("插件安装失败，请重试");
        }
        // Runs after both success and failure.
        dismissWithAnimation();
    }

    /**
     * Runs on a TaskExecutors thread. It preloads the plugin, then fetches the class loader named
     * for the target and stores it on MyApplication; exceptions are printed and otherwise ignored.
     */
    private static void preloadPlugin(PluginInfo pluginInfo, int targetPlugin) {
        boolean isLoad = RePlugin.preload(pluginInfo);
        if (ILogger.DEBUG) {
            ILogger.i("download 插件安装isLoad " + isLoad);
        }

        ClassLoader classLoader = null;
        if (targetPlugin == 1) {
            try {
                MyApplication.getInstance();

                classLoader = RePlugin.fetchClassLoader("callPlugin");
                // Only a non-null loader replaces the stored one.
                if (classLoader != null) {
                    MyApplication.getInstance().setCallPluginClassLoader(classLoader);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {

                MyApplication.getInstance();

                classLoader = RePlugin.fetchClassLoader("datingPlugin");
                if (classLoader != null) {
                    MyApplication.getInstance().setPluginClassLoader(classLoader);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (ILogger.DEBUG) {
            ILogger.i("download 插件classLoader " + classLoader);
        }
    }

    /**
     * Optional. When it is null, forced finishes fall back to a relaunch toast and first installs
     * only show the success toast.
     */
    public DownloadPluginDialog.OnFinishListener finishListener;

}
