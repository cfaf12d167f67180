// Stand-in for the maker's payment SDK (not served here): posts order requests to the pay server with OkHttp and parses its JSON envelope with fastjson.
package com.juzhionline.payment.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.base.lib.util.PreferencesTools;
import com.juzhionline.payment.model.BaseEntity;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.ApiResponse;
import unnamed.UrlConfig;

public class RestClient {

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The pay server's base URL: the system property app.payHost, else UrlConfig.payBaseUrl.
     */
    static String payBaseUrl() {
        return System.getProperty("app.payHost", UrlConfig.payBaseUrl);
    }

    /**
     * POSTs {"orderNo": orderNo} to the pay base URL + path. The reply reaches the callback on the
     * main thread: body holds the envelope parsed as the callback's type, error holds the envelope
     * when it is not ok, or the HTTP status and message when no usable body came back. The app's
     * "token" header names the signed-in buyer.
     */
    public <T> void createOrderRequest(String path, String orderNo, BaseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("orderNo", orderNo);
        Request request = new Request.Builder()
                .url(join(payBaseUrl(), path))
                .header("token", PreferencesTools.getInstance().getString("token"))
                .post(RequestBody.create(JSON_TYPE, json.toJSONString()))
                .build();
        final Type bodyType = bodyType(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new ApiResponse<T, BaseEntity>(-1, null, new BaseEntity(-1, e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                deliver(callback, parse(response.code(), response.message(), text, bodyType));
            }
        });
    }

    private <T> void deliver(BaseCallback<T> callback, ApiResponse<T, BaseEntity> response) {
        mainHandler.post(() -> callback.onResponse(response));
    }

    private static <T> ApiResponse<T, BaseEntity> parse(int httpCode, String httpMessage, String text, Type bodyType) {
        BaseEntity envelope = null;
        T body = null;
        try {
            envelope = JSON.parseObject(text, BaseEntity.class, Feature.SupportNonPublicField);
            if (httpCode >= 200 && httpCode < 300) {
                body = JSON.parseObject(text, bodyType, Feature.SupportNonPublicField);
            }
        } catch (RuntimeException e) {
            envelope = null;
        }
        BaseEntity error = null;
        if (envelope != null && !envelope.isOk()) {
            error = envelope;
        } else if (body == null) {
            error = new BaseEntity(httpCode, httpMessage);
        }
        return new ApiResponse<>(httpCode, body, error);
    }

    /**
     * The T of the caller's BaseCallback<T> subclass, so the body parses to the type it asks for.
     */
    private static Type bodyType(BaseCallback<?> callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == BaseCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return BaseEntity.class;
    }

    private static String join(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }
}
