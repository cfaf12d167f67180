/*
 * Wraps the room and invite endpoints of RoomApi. Each method forwards its request to one API
 * call, subscribes the caller's observer through ApiCalls.subscribe and returns nothing. It is a
 * lazy singleton that holds only its API proxy.
 */
package com.core.lib.http.repository;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.RefuseVideoInviteRequest;
import com.core.lib.http.model.request.RoomGetRequest;
import com.core.lib.http.model.request.SendInviteRequest;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.RoomApi;

/**
 * 房间. Answers reach the observers on the main thread.
 */
public final class RoomRepository {
    private static RoomRepository instance;

    private final RoomApi api = ApiClient.getInstance(ILogger.DEBUG).create(RoomApi.class);

    /**
     * Synchronized so that racing first calls share one instance.
     */
    public static synchronized RoomRepository getInstance() {
        if (instance == null) {
            instance = new RoomRepository();
        }
        return instance;
    }

    public void get(RoomGetRequest request, ApiObserver<Room> observer) {
        ApiCalls.subscribe(api.getRoom(request), observer);
    }

    public void refuseVideoInvite(RefuseVideoInviteRequest request, ApiObserver<String> observer) {
        ApiCalls.subscribe(api.refuseVideoInvite(request), observer);
    }

    /**
     * Takes the same request type as refuseVideoInvite but calls the call-invite endpoint instead.
     */
    public void refuseCallInvite(RefuseVideoInviteRequest request, ApiObserver<String> observer) {
        ApiCalls.subscribe(api.refuseCallInvite(request), observer);
    }

    public void sendInvite(SendInviteRequest request, ApiObserver<String> observer) {
        ApiCalls.subscribe(api.sendInvite(request), observer);
    }

    public void list(ApiObserver<ArrayList<Room>> observer) {
        // Sends an empty BaseRequest, so the list depends on no input from the caller.
        ApiCalls.subscribe(api.getRoomList(new BaseRequest()), observer);
    }
}
