package com.core.lib.http.repository;

import androidx.lifecycle.LiveData;

import com.base.lib.logger.ILogger;
import com.core.lib.http.model.request.DynamicDeleteCommentRequest;
import com.core.lib.http.model.request.DynamicPraiseRequest;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.MomentApi;

/**
 * 动态
 */
public final class DynamicRepository {
    private static DynamicRepository instance;

    private final MomentApi api = ApiClient.getInstance(ILogger.DEBUG).create(MomentApi.class);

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
        return ApiCalls.liveData(api.deletePraise(request));
    }

    public LiveData<ApiResult<String>> deleteComment(DynamicDeleteCommentRequest request) {
        return ApiCalls.liveData(api.deleteComment(request));
    }
}
