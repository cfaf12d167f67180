package com.core.lib.http.model.response;

/**
 * Where the dating plugin package can be downloaded, and its version; apkUrl, when set, where a
 * newer app package can be downloaded.
 */
public class UpdatePackageResponse {
    private String pluginUrl;
    private int pluginVer;
    private String apkUrl;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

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
