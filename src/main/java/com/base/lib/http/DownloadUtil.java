/*
 * Runs downloads on OkHttp's worker threads and reports progress, success and failure to a
 * DownloadListener on the main thread. The shared instance holds the current Call: downloadFile
 * replaces it, stop cancels it, and retry restarts only while the failed call is still the current
 * one. Each Transfer counts its own retries across the calls it is re-enqueued on. Every report
 * goes through post, which drops it once its call is cancelled; reset removes reports already
 * queued.
 */
package com.base.lib.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file over OkHttp. The file is written under a temporary name and renamed
 * when complete, so a stopped or failed download never leaves a partial file at the path.
 */
public final class DownloadUtil {
    private static DownloadUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The call of the latest download or retry, or null after stop; downloadFile, stop and retry
     * all hold this instance's lock to touch it.
     */
    private Call call;

    private DownloadUtil() {
    }

    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void downloadFile(String url, String path, DownloadListener listener) {
        downloadFile(url, path, 0, listener);
    }

    /** Tries again up to retries times after a failure before reporting it. */
    public synchronized void downloadFile(String url, String path, int retries, DownloadListener listener) {
        // The previous call is not cancelled: it keeps running, but since it is no longer current
        // a failure of it reports at once instead of retrying.
        call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Transfer(url, new File(path), retries, listener));
    }

    /** Stops the download in progress; a stopped download reports nothing more. */
    public synchronized void stop() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Drops the callbacks a download already posted to the main thread but that have not run yet,
     * so a download started next is not followed by an earlier one's progress.
     */
    public void reset() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false when failed has been replaced or stopped; the caller then reports the failure
     * itself.
     */
    private synchronized boolean retry(Call failed, String url, Transfer transfer) {
        if (call != failed) {
            return false;
        }
        call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(transfer);
        return true;
    }

    private final class Transfer implements Callback {
        private final String url;
        private final File file;
        private final DownloadListener listener;
        /**
         * Shared by every call of one download, since retry re-enqueues this same object; retries
         * 2 allows three attempts in all.
         */
        private int retriesLeft;

        Transfer(String url, File file, int retries, DownloadListener listener) {
            this.url = url;
            this.file = file;
            this.retriesLeft = retries;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call failed, IOException e) {
            fail(failed, String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(Call current, Response response) {
            File part = new File(file.getPath() + ".tmp");
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful()) {
                    fail(current, "HTTP " + response.code());
                    return;
                }
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                // OkHttp gives -1 when the length is unknown; progress then stays at 0 until
                // onFinish.
                long total = body.contentLength();
                long done = 0;
                int reported = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Only changes are posted, so at most 101 progress calls: with total
                        // 20000, the first 8192-byte chunk gives 819200 / 20000 = 40.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != reported) {
                            reported = percent;
                            post(current, () -> listener.onProgress(percent));
                        }
                    }
                }
                // A failed rename becomes an IOException so the catch deletes the partial file and
                // retries or reports.
                if (!part.renameTo(file)) {
                    throw new IOException("cannot rename " + part + " to " + file);
                }
                post(current, () -> listener.onFinish(file));
            } catch (IOException e) {
                part.delete();
                fail(current, String.valueOf(e.getMessage()));
            }
        }

        private void fail(Call failed, String message) {
            // A cancelled call comes from stop, whose download reports nothing, not even its
            // failure.
            if (failed.isCanceled()) {
                return;
            }
            // The count drops even when retry refuses; the failure is then reported below.
            if (retriesLeft > 0) {
                retriesLeft--;
                if (retry(failed, url, this)) {
                    return;
                }
            }
            post(failed, () -> listener.onFailed(message));
        }

        /**
         * Checked on the worker thread when posting; a report already queued when stop runs still
         * arrives unless reset removes it.
         */
        private void post(Call current, Runnable callback) {
            if (!current.isCanceled()) {
                mainHandler.post(callback);
            }
        }
    }
}
