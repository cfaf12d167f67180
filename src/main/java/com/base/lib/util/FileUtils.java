package com.base.lib.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** The app's external cache directory when external storage is mounted, else its internal one. */
    public static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /** The last path segment of the URL ("http://h/a/b.apk?v=2" gives "b.apk"). */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
