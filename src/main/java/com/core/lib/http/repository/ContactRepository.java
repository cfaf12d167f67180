/*
 * Exposes the contact calls of ContactApi as LiveData, one method per endpoint. Each method passes
 * its request to the matching ContactApi call and hands the resulting Observable to
 * ApiCalls.liveData. The returned LiveData therefore holds loading at once, then success or
 * failure. A single lazily created instance owns the one ContactApi proxy. Because
 * ApiCalls.liveData sets values directly, call these methods on the main thread.
 */
package com.core.lib.http.repository;

import androidx.lifecycle.LiveData;

import com.base.lib.logger.ILogger;
import com.core.lib.http.model.SlideInfo;
import com.core.lib.http.model.request.AccessListRequest;
import com.core.lib.http.model.request.AccessRequest;
import com.core.lib.http.model.request.BlockListRequest;
import com.core.lib.http.model.request.BlockRequest;
import com.core.lib.http.model.request.ContactListRequest;
import com.core.lib.http.model.request.ContactRequest;
import com.core.lib.http.model.request.FriendShipRequest;
import com.core.lib.http.model.request.LeftSlideRequest;
import com.core.lib.http.model.request.LikeRequest;
import com.core.lib.http.model.request.ListOfMeRequest;
import com.core.lib.http.model.request.ListToMeRequest;
import com.core.lib.http.model.response.AccessListResponse;
import com.core.lib.http.model.request.ReportRequest;
import com.core.lib.http.model.response.ContactListResponse;
import com.core.lib.http.model.response.FriendShipResponse;
import com.core.lib.http.model.response.LikeResponse;
import com.core.lib.http.model.response.ListOfMeResponse;
import com.core.lib.http.model.response.ListToMeResponse;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.ContactApi;

/**
 * 关系
 */
public final class ContactRepository {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static ContactRepository instance;

    /**
     * Built once per repository from ApiClient with ILogger.DEBUG; every method below goes through
     * this proxy.
     */
    private final ContactApi api = ApiClient.getInstance(ILogger.DEBUG).create(ContactApi.class);

    /**
     * Synchronized so that two threads calling at once cannot create two repositories, and with
     * them two proxies.
     */
    public static synchronized ContactRepository getInstance() {
        if (instance == null) {
            instance = new ContactRepository();
        }
        return instance;
    }

    /**
     * Each call starts a new request at once, so calling twice sends two requests and returns two
     * separate LiveData objects.
     */
    public LiveData<ApiResult<ArrayList<ListToMeResponse>>> listToMe(ListToMeRequest request) {
        return ApiCalls.liveData(api.getListToMe(request));
    }

    public LiveData<ApiResult<ArrayList<ListOfMeResponse>>> listOfMe(ListOfMeRequest request) {
        return ApiCalls.liveData(api.getListOfMe(request));
    }

    public LiveData<ApiResult<ArrayList<ContactListResponse>>> list(ContactListRequest request) {
        return ApiCalls.liveData(api.getContactList(request));
    }

    /**
     * The reply's data is a plain String rather than a model; a server error code becomes failure
     * through ApiCalls.checkCode.
     */
    public LiveData<ApiResult<String>> request(ContactRequest request) {
        return ApiCalls.liveData(api.requestContact(request));
    }

    /**
     * Success carries LikeResponse.status: 1 when only this user likes the other, 3 when the like
     * makes them friends.
     */
    public LiveData<ApiResult<LikeResponse>> like(LikeRequest request) {
        return ApiCalls.liveData(api.like(request));
    }

    public LiveData<ApiResult<ArrayList<ContactListResponse>>> blockList(BlockListRequest request) {
        return ApiCalls.liveData(api.getBlockList(request));
    }

    /**
     * Success carries one of the four status values of FriendShipResponse, from 0 to 3.
     */
    public LiveData<ApiResult<FriendShipResponse>> friendShip(FriendShipRequest request) {
        return ApiCalls.liveData(api.getFriendShip(request));
    }

    /** The friend requests to the user. */
    public LiveData<ApiResult<AccessListResponse>> accessList(AccessListRequest request) {
        return ApiCalls.liveData(api.getAccessList(request));
    }

    /** Accepts a friend request. */
    public LiveData<ApiResult<String>> access(AccessRequest request) {
        return ApiCalls.liveData(api.requestAccess(request));
    }

    /**
     * The request holds nothing, so the result depends only on the server side.
     */
    public LiveData<ApiResult<SlideInfo>> leftSlide(LeftSlideRequest request) {
        return ApiCalls.liveData(api.getLeftSlide(request));
    }

    /**
     * The reasonId should come from the dictionary entries of type 3, as ReportRequest states.
     */
    public LiveData<ApiResult<String>> report(ReportRequest request) {
        return ApiCalls.liveData(api.report(request));
    }

    public LiveData<ApiResult<String>> block(BlockRequest request) {
        return ApiCalls.liveData(api.block(request));
    }
}
