/*
 * Shows an app-update prompt whose OK button downloads the file at the url argument into the disk
 * cache directory, with progress on a progress bar, and then asks to install it. newInstance hands
 * out one shared static dialog, which onDestroyView clears. On confirm, startDownload hides the
 * buttons and shows the hint and progress bar. It stops and resets the shared DownloadUtil before
 * starting the new download. The listener either installs and dismisses, or shows a toast and
 * dismisses.
 */
package unnamed;

import com.yanzhenjie.permission.AndPermission;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.lib.http.DownloadListener;
import com.base.lib.http.DownloadUtil;
import com.base.lib.logger.ILogger;
import com.base.lib.util.FileUtils;
import com.core.lib.MyApplication;
import com.core.lib.util.Tools;

import java.io.File;

import me.jessyan.autosize.utils.LogUtils;

public final class AppUpdateDialog extends BaseDialogFragment {

    /**
     * The shared dialog returned by every newInstance call; set to null in onDestroyView, so the
     * next call builds a fresh one.
     */
    private static AppUpdateDialog instance;

    /**
     * Value the key listener returns for a released back key; true swallows it, so back does not
     * close the dialog.
     */
    private boolean consumeBackKey = true;
    public boolean downloading = false;

    ProgressBar progressBar;

    /**
     * Reuses the shared instance when one exists and replaces its arguments with a new bundle that
     * holds only the url.
     */
    public static AppUpdateDialog newInstance(String url) {
        if (instance == null) {
            instance = new AppUpdateDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_update_app_layout;
    }

    @Override
    public final void initView() {
        // Only the ACTION_UP back event follows consumeBackKey; the down event and every other key
        // return false and are left unhandled.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    return consumeBackKey;
                } else {
                    return false;
                }
            }
        });

        final TextView tvDownloadHint = rootView.findViewById(R.id.tv_download_hint);

        progressBar = rootView.findViewById(R.id.download_bar);

        View btnOk = rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(view -> {
            startDownload(tvDownloadHint, view);
        });
    }

    private void startDownload(TextView tvDownloadHint, View view) {
        consumeBackKey = true;
        tvDownloadHint.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.button_layout_line).setVisibility(View.GONE);
        rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);

        // Stops any transfer already running before the reset and the new download; an exception
        // here is only printed, so the new download still starts.
        try {
            DownloadUtil.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = getArguments().getString("url");

        // The target file is the url's file name inside the application's disk cache directory.
        String destFileDir = FileUtils.getDiskCacheDir(MyApplication.getInstance()).getAbsolutePath();
        String destFileName = FileUtils.getFileName(url);

        File dir = new File(destFileDir);
        File aimFile = new File(dir, destFileName);

        DownloadUtil.getInstance().reset();
        DownloadUtil.getInstance().downloadFile(url, aimFile.getPath(), new
                DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onFinish(File file) {
                        // Install is requested only when a file came back and exists; the
                        // rationale step continues at once, and the dialog is dismissed either
                        // way.
                        if (file != null && file.exists()) {
                            AndPermission.with(AppUpdateDialog.this).install().file(file).rationale((context, path, callback) -> {
                                callback.execute();
                            }).onGranted((path) -> {
                            }).onDenied((path) -> {
                            }).start();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        // Logs the error only when ILogger.DEBUG is set, then shows a failure
                        // toast and closes the dialog.
                        if (ILogger.DEBUG)
                            LogUtils.w("download errMsg: " + errMsg);
                        Tools.showToast("下载失败，稍后重试");
                        dismiss();
                    }
                });
        // Clears the stored update url as soon as the download has been started, not when it
        // finishes.
        MyApplication.getInstance().setUpdateAppUrl("");
    }

    @Override
    public final void dismiss() {
        downloading = false;
        super.dismiss();
    }

    @Override
    public final void onDestroyView() {
        // Drops the shared reference, so newInstance creates a new dialog, and stops any running
        // download once the view is gone.
        downloading = false;
        instance = null;
        super.onDestroyView();
        DownloadUtil.getInstance().stop();
    }
}
