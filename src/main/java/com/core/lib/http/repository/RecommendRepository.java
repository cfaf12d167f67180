package com.core.lib.http.repository;

import com.base.lib.http.Api.ApiObserver;
import androidx.lifecycle.LiveData;

import com.base.lib.logger.ILogger;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.LookMeUserListRequest;
import com.core.lib.http.model.response.LookMeUserListResponse;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiResult;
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
     * Who saw my profile, newest first.
     */
    public LiveData<ApiResult<ArrayList<LookMeUserListResponse>>> lookMeUserList(LookMeUserListRequest request) {
        return ApiCalls.liveData(api.getLookMeUserList(request));
    }
}
