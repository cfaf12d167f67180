package com.core.lib.http.model.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.Map;

/**
 * The form fields and the file of a voice or photo message.
 */
public class SendMediaRequest {
    private Map<String, RequestBody> media;
    private MultipartBody.Part part;

    public Map<String, RequestBody> getMedia() {
        return media;
    }

    public void setMedia(Map<String, RequestBody> media) {
        this.media = media;
    }

    public MultipartBody.Part getPart() {
        return part;
    }

    public void setPart(MultipartBody.Part part) {
        this.part = part;
    }
}
