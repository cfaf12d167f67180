// Stand-in for RePlugin's PluginInfo (not served here): one plugin installed into the host stand-in.
package com.qihoo360.replugin.model;

public class PluginInfo {

    private final String name;
    private final String path;

    public PluginInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "PluginInfo{name=" + name + ", path=" + path + "}";
    }
}
