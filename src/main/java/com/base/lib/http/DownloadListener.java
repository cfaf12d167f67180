package com.base.lib.http;

import java.io.File;

/**
 * Download callbacks, called on the main thread.
 */
public interface DownloadListener {
    /** Percent done, 0..100. */
    void onProgress(int progress);

    void onFinish(File file);

    void onFailed(String message);
}
