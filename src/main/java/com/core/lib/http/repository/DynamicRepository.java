/*
 * Wraps the moment endpoints of MomentApi. Each method passes its request straight to one API call
 * and hands the resulting stream to ApiCalls.liveData, so callers observe the answer as LiveData
 * of ApiResult. The class is a lazily built process-wide singleton and keeps no state beyond its
 * API proxy.
 */
package com.core.lib.http.repository;

import androidx.lifecycle.LiveData;

import com.base.lib.logger.ILogger;
import com.core.lib.http.model.Moment;
import com.core.lib.http.model.TComment;
import com.core.lib.http.model.TMomentPraise;
import com.core.lib.http.model.request.DynamicCommentRequest;
import com.core.lib.http.model.request.DynamicDeleteCommentRequest;
import com.core.lib.http.model.request.DynamicListRequest;
import com.core.lib.http.model.request.DynamicPraiseRequest;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.MomentApi;

/**
 * 动态
 */
public final class DynamicRepository {
    private static DynamicRepository instance;

    /**
     * The proxy is built when the instance is built, and the singleton builds the instance on the
     * first getInstance call.
     */
    private final MomentApi api = ApiClient.getInstance(ILogger.DEBUG).create(MomentApi.class);

    /**
     * Synchronized so that racing first calls cannot build two instances.
     */
    public static synchronized DynamicRepository getInstance() {
        if (instance == null) {
            instance = new DynamicRepository();
        }
        return instance;
    }

    /**
     * Deletes the moment the request names ("moment/del").
     */
    public LiveData<ApiResult<String>> dynamicDelete(DynamicPraiseRequest request) {
        return ApiCalls.liveData(api.deleteMoment(request));
    }

    public LiveData<ApiResult<ArrayList<Moment>>> momentList(DynamicListRequest request) {
        return ApiCalls.liveData(api.getMomentList(request));
    }

    public LiveData<ApiResult<ArrayList<TMomentPraise>>> praise(DynamicPraiseRequest request) {
        return ApiCalls.liveData(api.addPraise(request));
    }

    public LiveData<ApiResult<ArrayList<TComment>>> addComment(DynamicCommentRequest request) {
        return ApiCalls.liveData(api.addComment(request));
    }

    public LiveData<ApiResult<String>> deleteComment(DynamicDeleteCommentRequest request) {
        return ApiCalls.liveData(api.deleteComment(request));
    }
}
