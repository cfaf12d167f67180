package com.core.lib.http.model.response;

/**
 * Where the dating plugin package can be downloaded, and its version.
 */
public class UpdatePackageResponse {
    private String pluginUrl;
    private int pluginVer;

    public String getPluginUrl() {
        return pluginUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public int getPluginVer() {
        return pluginVer;
    }

    public void setPluginVer(int pluginVer) {
        this.pluginVer = pluginVer;
    }
}
