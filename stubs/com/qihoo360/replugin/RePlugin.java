// Stand-in for the RePlugin host (not served here): holds only plugins installed through install(); a plugin is a jar/zip file whose classes load through its own class loader.
package com.qihoo360.replugin;

import android.os.IBinder;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

public class RePlugin {

    private static final Map<String, PluginInfo> installed = new HashMap<>();
    private static final Map<String, ClassLoader> loaders = new HashMap<>();

    private RePlugin() {
    }

    /**
     * Installs the plugin file at path under its file name without extension ("callPlugin.apk"
     * is "callPlugin"), replacing an earlier one of that name. Returns null when the file is not
     * a readable plugin archive.
     */
    public static synchronized PluginInfo install(String path) {
        File file = new File(path);
        try (ZipFile archive = new ZipFile(file)) {
            if (!archive.entries().hasMoreElements()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        String fileName = file.getName();
        int dot = fileName.indexOf('.');
        String name = dot > 0 ? fileName.substring(0, dot) : fileName;
        PluginInfo info = new PluginInfo(name, file.getAbsolutePath());
        installed.put(name, info);
        loaders.remove(name);
        return info;
    }

    /**
     * Loads an installed plugin's classes ahead of use; false when it is not installed here.
     */
    public static boolean preload(PluginInfo pluginInfo) {
        return pluginInfo != null && fetchClassLoader(pluginInfo.getName()) != null;
    }

    /**
     * The class loader of an installed plugin, or null when none of that name is installed.
     */
    public static synchronized ClassLoader fetchClassLoader(String pluginName) {
        PluginInfo info = installed.get(pluginName);
        if (info == null) {
            return null;
        }
        ClassLoader loader = loaders.get(pluginName);
        if (loader == null) {
            try {
                loader = new URLClassLoader(new URL[]{new File(info.getPath()).toURI().toURL()},
                        RePlugin.class.getClassLoader());
            } catch (MalformedURLException e) {
                return null;
            }
            loaders.put(pluginName, loader);
        }
        return loader;
    }

    /**
     * A binder a plugin publishes under module. Plugins run none of their own start-up code in
     * this host, so none publishes one and the caller takes its fallback path.
     */
    public static IBinder fetchBinder(String pluginName, String module) {
        return null;
    }
}
