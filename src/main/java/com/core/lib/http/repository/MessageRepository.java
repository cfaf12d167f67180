/*
 * Wraps the chat endpoints of MessageApi: marking messages read, sending text, media, gifts and QA
 * answers, online state, and the pull of pending pushes. Most methods turn one API call into
 * LiveData of ApiResult through ApiCalls.liveData. loadNews instead subscribes an observer that
 * the caller supplies, as AlarmReceiver.pullMessages does. Like the other repositories, it is a
 * lazy singleton that holds only its API proxy.
 */
package com.core.lib.http.repository;

import androidx.lifecycle.LiveData;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.MessageData;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.BatchReadRequest;
import com.core.lib.http.model.request.GetOnlineByUserIdsRequest;
import com.core.lib.http.model.request.LoadNewsRequest;
import com.core.lib.http.model.request.QAAnswerRequest;
import com.core.lib.http.model.request.ReadRequest;
import com.core.lib.http.model.request.SendGiftRequest;
import com.core.lib.http.model.request.SendMediaRequest;
import com.core.lib.http.model.request.SendTextRequest;
import com.core.lib.http.model.response.GetOnlineByUserIdsResponse;
import com.core.lib.http.model.response.LoadNewsResponse;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.MessageApi;

/**
 * 消息
 */
public final class MessageRepository {
    private static MessageRepository instance;

    private final MessageApi api = ApiClient.getInstance(ILogger.DEBUG).create(MessageApi.class);

    /**
     * Synchronized so that racing first calls share one instance.
     */
    public static synchronized MessageRepository getInstance() {
        if (instance == null) {
            instance = new MessageRepository();
        }
        return instance;
    }

    public LiveData<ApiResult<String>> read(ReadRequest request) {
        return ApiCalls.liveData(api.markRead(request));
    }

    public LiveData<ApiResult<MessageData>> sendTextNew(SendTextRequest request) {
        return ApiCalls.liveData(api.sendTextV2(request));
    }

    public LiveData<ApiResult<MessageData>> sendMediaNew(SendMediaRequest request) {
        // The request is split into its media and its part, which go to the API as two separate
        // arguments rather than as one body.
        return ApiCalls.liveData(api.sendMediaV2(request.getMedia(), request.getPart()));
    }

    public LiveData<ApiResult<Message>> sendGift(SendGiftRequest request) {
        return ApiCalls.liveData(api.sendGift(request));
    }

    public LiveData<ApiResult<ArrayList<GetOnlineByUserIdsResponse>>> getOnlineByUserIds(GetOnlineByUserIdsRequest request) {
        return ApiCalls.liveData(api.getOnlineByUserIds(request));
    }

    public LiveData<ApiResult<String>> batchRead(BatchReadRequest request) {
        return ApiCalls.liveData(api.batchRead(request));
    }

    public LiveData<ApiResult<Message>> sendQAAnswer(QAAnswerRequest request) {
        return ApiCalls.liveData(api.answerQa(request));
    }

    public LiveData<ApiResult<Message>> vipCustomerClick() {
        // Sends an empty BaseRequest, so the click carries no data from the caller.
        return ApiCalls.liveData(api.clickVipCustomer(new BaseRequest()));
    }

    /** The pushes the server holds for the user, answered on the main thread. */
    public void loadNews(LoadNewsRequest request, ApiObserver<LoadNewsResponse> observer) {
        // Unlike the LiveData methods, this one sends results and errors to observer and returns
        // nothing for the caller to hold.
        ApiCalls.subscribe(api.loadNews(request), observer);
    }
}
