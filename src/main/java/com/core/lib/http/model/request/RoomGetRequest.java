/*
 * Names one room by a long id; without the constructor argument it stays 0 until setRoomId is
 * called.
 */
package com.core.lib.http.model.request;

public class RoomGetRequest {
    private long roomId;

    public RoomGetRequest() {
    }

    public RoomGetRequest(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
