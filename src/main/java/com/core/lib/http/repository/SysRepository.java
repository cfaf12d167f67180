/*
 * Fetches system data and stores it for other parts of the app. updatePackage saves plugin details
 * to preferences and an app update URL to the application object. dictionary caches the
 * dictionaries through CacheManager. Both methods subscribe their own observer, so callers get no
 * result, and a failure is only logged, in debug builds.
 */
package com.core.lib.http.repository;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.DictionaryRequest;
import com.core.lib.http.model.response.DictionaryResponse;
import com.core.lib.http.model.response.UpdatePackageResponse;

import unnamed.ApiClient;
import unnamed.CacheManager;
import unnamed.SysApi;

/**
 * 系统
 */
public final class SysRepository {
    private static SysRepository instance;

    private final SysApi api = ApiClient.getInstance(ILogger.DEBUG).create(SysApi.class);

    public static synchronized SysRepository getInstance() {
        if (instance == null) {
            instance = new SysRepository();
        }
        return instance;
    }

    /**
     * Stores where the dating plugin can be downloaded under "pluginUrl", its version under "pluginVer";
     * keeps a newer app package's URL in the application (MainActivity offers it).
     */
    public void updatePackage() {
        ApiCalls.subscribe(api.getUpdatePackage(new BaseRequest()), new ApiObserver<UpdatePackageResponse>() {
            @Override
            public void onNext(UpdatePackageResponse response) {
                // A null answer writes nothing, so values stored earlier stay.
                if (response != null) {
                    // The URL is stored as given, even when it is null, and the version overwrites
                    // the previous one on each answer.
                    PreferencesTools.getInstance().putString("pluginUrl", response.getPluginUrl());
                    PreferencesTools.getInstance().putInt("pluginVer", response.getPluginVer());
                    // A null or empty URL leaves any URL set earlier in the application untouched.
                    if (response.getApkUrl() != null && !response.getApkUrl().isEmpty()) {
                        MyApplication.getInstance().setUpdateAppUrl(response.getApkUrl());
                    }
                }
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                if (ILogger.DEBUG) ILogger.e("updatePackage: " + message);
            }
        });
    }

    /**
     * Caches the dictionaries under "dictionary".
     */
    public void dictionary() {
        ApiCalls.subscribe(api.getDictionary(new DictionaryRequest()), new ApiObserver<DictionaryResponse>() {
            @Override
            public void onNext(DictionaryResponse response) {
                if (response != null) {
                    // A null answer skips the put, which keeps the previous cache entry.
                    CacheManager.getInstance(MyApplication.getInstance()).put("dictionary", response);
                }
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                if (ILogger.DEBUG) ILogger.e("dictionary: " + message);
            }
        });
    }
}
