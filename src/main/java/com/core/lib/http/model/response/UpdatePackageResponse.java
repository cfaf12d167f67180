package com.core.lib.http.model.response;

/**
 * Where the dating plugin package can be downloaded.
 */
public class UpdatePackageResponse {
    private String pluginUrl;

    public String getPluginUrl() {
        return pluginUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }
}
