package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small persistent key/value cache: each value is serialized to its own file in the app's cache
 * directory, so it survives a restart (until the system clears the cache).
 */
public final class CacheManager {
    private static CacheManager instance;
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheManager getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "CacheManager");
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new CacheManager(dir);
        }
        return instance;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    public synchronized void put(String key, Serializable value) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored value, or null when the key is absent or its value cannot be read back. */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object getCacheValue(String key) {
        return getAsObject(key);
    }

    /** The file holding the key's value, or null when nothing is stored under the key. */
    public synchronized File getCache(String key) {
        File file = file(key);
        return file.exists() ? file : null;
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        return new File(dir, key);
    }
}
