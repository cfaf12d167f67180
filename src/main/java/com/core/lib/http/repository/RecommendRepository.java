/*
 * Wraps the recommendation endpoints of RecommendApi. The paged lists (list, lookMeUserList) come
 * back as LiveData of ApiResult through ApiCalls.liveData. The one-shot lookups (recommendUser,
 * oneToOneUserList, starUserList, info) subscribe an observer that the caller supplies, through
 * ApiCalls.subscribe. No state is kept besides the API proxy of the lazy singleton.
 */
package com.core.lib.http.repository;

import androidx.lifecycle.LiveData;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.RecommendListRequest;
import com.core.lib.http.model.request.StarAppearanceListRequest;
import com.core.lib.http.model.response.OneToOneUserListResponse;
import com.core.lib.http.model.request.LookMeUserListRequest;
import com.core.lib.http.model.response.LookMeUserListResponse;
import com.core.lib.http.model.request.InfoRequest;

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

    /** The anchors for one-to-one video near the user. */
    public void oneToOneUserList(ApiObserver<OneToOneUserListResponse> observer) {
        // The request is built with the fixed arguments 1 and 20, which callers cannot change, so
        // every call sends the same request.
        ApiCalls.subscribe(api.getOneToOneUserList(new RecommendListRequest(1, 20)), observer);
    }

    /** The star appearance users. */
    public void starUserList(ApiObserver<OneToOneUserListResponse> observer) {
        // StarAppearanceListRequest is built with no arguments, so the list takes no input from
        // the caller.
        ApiCalls.subscribe(api.getStarUserList(new StarAppearanceListRequest()), observer);
    }

    /**
     * A page of recommended users.
     */
    public LiveData<ApiResult<ArrayList<BaseUserView>>> list(RecommendListRequest request) {
        // Paging is left to the caller, through the values it puts in request.
        return ApiCalls.liveData(api.getRecommendList(request));
    }

    /**
     * Who saw my profile, newest first.
     */
    public LiveData<ApiResult<ArrayList<LookMeUserListResponse>>> lookMeUserList(LookMeUserListRequest request) {
        return ApiCalls.liveData(api.getLookMeUserList(request));
    }

    /**
     * A user's profile: photos, received gifts and labels.
     */
    public void info(InfoRequest request, ApiObserver<UserDetail> observer) {
        // The answer goes to observer as one UserDetail; errors go to the observer's error path.
        ApiCalls.subscribe(api.getInfo(request), observer);
    }
}
