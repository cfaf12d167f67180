/*
 * Reads the first line of /proc/<pid>/cmdline, trimmed, returning null if it cannot be read.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ProcessUtils {

    private ProcessUtils(){}

    /**
     * The single instance is created when InstanceHolder is first touched, since the constructor
     * is private.
     */
    public final static class InstanceHolder{
        public final static ProcessUtils instance = new ProcessUtils();
    }

    public final static String readCmdline(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                // cmdline separates arguments with NUL characters; trim drops trailing NULs
                // because it strips every character up to U+0020.
                line = line.trim();
            }
            return line;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }
}
