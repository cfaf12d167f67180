/*
 * Wraps the login and registration endpoints of LoginApi and returns their answers as LiveData of
 * ApiResult through ApiCalls.liveData. The calls that sign the user in (mobile, third, register,
 * oneClickLogin) tap their stream with storeToken. On a successful answer, storeToken saves the
 * token and starts the device id request. The WeChat code is shared state: setWxCode must run
 * before third, which reads the code at the moment it is called. checkCheatByDid is
 * fire-and-forget, with an observer that ignores the result.
 */
package com.core.lib.http.repository;

import androidx.lifecycle.LiveData;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.http.ModelBridge;
import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.CheckCheatByDidRequest;
import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.OneClickLoginRequest;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.request.ThirdRequest;
import com.core.lib.http.model.request.WxuserinfoRequest;
import com.core.lib.http.model.response.CheckLoginResponse;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.http.model.response.WxuserinfoResponse;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.DeviceIdChecker;
import unnamed.LoginApi;

/**
 * 登录与注册. A login or a registration stores the token it gets under "token".
 */
public final class LoginRepository {
    private static LoginRepository instance;

    private final LoginApi api = ApiClient.getInstance(ILogger.DEBUG).create(LoginApi.class);
    /** The code of WeChat's last login answer, which third() signs in with. */
    private volatile String wxCode;

    public static synchronized LoginRepository getInstance() {
        if (instance == null) {
            instance = new LoginRepository();
        }
        return instance;
    }

    /**
     * storeToken runs on each answer in the stream before it reaches ApiCalls.liveData; an answer
     * with a failed code stores nothing.
     */
    public LiveData<ApiResult<String>> mobile(MobileRequest request) {
        return ApiCalls.liveData(api.loginByMobile(request).doOnNext(LoginRepository::storeToken));
    }

    /**
     * Sends an empty BaseRequest, so the caller passes no nickname in.
     */
    public LiveData<ApiResult<String>> nickname() {
        return ApiCalls.liveData(api.updateNickname(new BaseRequest()));
    }

    public LiveData<ApiResult<SmsCodeResponse>> smsCode(SmsCodeRequest request) {
        return ApiCalls.liveData(api.getSmsCode(request));
    }

    /**
     * Must be called before third(). The field is volatile, so a code written on one thread is
     * seen by the thread that calls third().
     */
    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public LiveData<ApiResult<String>> third() {
        // Reads wxCode at call time; if setWxCode was never called, the request carries null.
        return ApiCalls.liveData(api.loginByThird(new ThirdRequest(wxCode)).doOnNext(LoginRepository::storeToken));
    }

    public LiveData<ApiResult<String>> register(RegisterRequest request) {
        return ApiCalls.liveData(api.register(request).doOnNext(LoginRepository::storeToken));
    }

    public LiveData<ApiResult<WxuserinfoResponse>> wxuserinfo(WxuserinfoRequest request) {
        return ApiCalls.liveData(api.getWxUserInfo(request));
    }

    public LiveData<ApiResult<CheckLoginResponse>> checkLogin() {
        return ApiCalls.liveData(api.checkLogin(new BaseRequest()));
    }

    public LiveData<ApiResult<String>> oneClickLogin() {
        return ApiCalls.liveData(api.oneClickLogin(new OneClickLoginRequest()).doOnNext(LoginRepository::storeToken));
    }

    /**
     * Sends the device id stored under "checkCheatDid" for the server's risk check.
     */
    public void checkCheatByDid() {
        // No check is made on did before the request is sent.
        String did = PreferencesTools.getInstance().getString("checkCheatDid");
        ApiCalls.subscribe(api.checkCheatByDid(new CheckCheatByDidRequest(did)), new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                // Failures are only logged, and only in debug builds; the caller is never told.
                if (ILogger.DEBUG) ILogger.e("checkCheatByDid: " + message);
            }
        });
    }

    private static void storeToken(ModelBridge<String> answer) {
        // Only a SUCCESS code stores the token, so an error answer leaves any earlier token in
        // place.
        if (answer.getCode() == ModelBridge.SUCCESS) {
            PreferencesTools.getInstance().putString("token", answer.getData());
            // With the token stored, the device id (once it arrives) goes to the risk check.
            DeviceIdChecker.requestDeviceId(MyApplication.getInstance());
        }
    }
}
