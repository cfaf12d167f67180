package com.core.lib.http.repository;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.InfoRequest;

import unnamed.ApiClient;
import unnamed.RecommendApi;

/**
 * 推荐
 */
public final class RecommendRepository {
    private static RecommendRepository instance;

    private final RecommendApi api = ApiClient.getInstance(ILogger.DEBUG).create(RecommendApi.class);

    public static synchronized RecommendRepository getInstance() {
        if (instance == null) {
            instance = new RecommendRepository();
        }
        return instance;
    }

    /**
     * The daily recommended user and their room.
     */
    public void recommendUser(ApiObserver<Recommend> observer) {
        ApiCalls.subscribe(api.getRecommendUser(new BaseRequest()), observer);
    }

    /**
     * A user's profile: photos, received gifts and labels.
     */
    public void info(InfoRequest request, ApiObserver<UserDetail> observer) {
        ApiCalls.subscribe(api.getInfo(request), observer);
    }
}
