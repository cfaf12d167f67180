/*
 * Wraps the user endpoints of UserApi, all of them through ApiCalls.subscribe. Some calls take an
 * observer from the caller and simply forward the answer. Others (config, setClientId,
 * uploadLocation, myinfo) bring their own observer and work by side effect: config fills the cache
 * and preferences, while myinfo fills preferences, sets the current user on the application and
 * posts events. Errors of these self-observed calls are only logged, in debug builds. The class is
 * a lazy singleton that holds only its API proxy.
 */
package com.core.lib.http.repository;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.UserVip;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.CancelHostStatusRequest;
import com.core.lib.http.model.request.ConfigRequest;
import com.core.lib.http.model.request.GetChildListRequest;
import com.core.lib.http.model.request.GetMobileRequest;
import com.core.lib.http.model.request.SetClientIdRequest;
import com.core.lib.http.model.request.UploadLocationRequest;
import com.core.lib.http.model.request.UpdateMyInfoRequest;
import com.core.lib.http.model.request.WchatAuthenticationRequest;
import com.core.lib.http.model.response.ConfigResponse;
import com.core.lib.http.model.response.GetChildListResponse;
import com.core.lib.http.model.response.GetUserAccountResponse;
import com.core.lib.http.model.response.UploadPhotoResponse;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import unnamed.ApiClient;
import unnamed.CacheManager;
import unnamed.PhoneVerifyEvent;
import unnamed.UserApi;

/**
 * 用户
 */
public final class UserRepository {
    private static UserRepository instance;

    private final UserApi api = ApiClient.getInstance(ILogger.DEBUG).create(UserApi.class);

    public static synchronized UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository();
        }
        return instance;
    }

    /**
     * Caches the app configuration under "config", and WeChat's app id under "wxAppId".
     *
     * @param hasAlipay 1 when Alipay can be used, else 0
     */
    public void config(int hasAlipay) {
        // hasAlipay goes into the request as given; nothing here limits it to 0 or 1.
        ApiCalls.subscribe(api.getConfig(new ConfigRequest(hasAlipay)), new ApiObserver<ConfigResponse>() {
            @Override
            public void onNext(ConfigResponse response) {
                if (response != null) {
                    CacheManager.getInstance(MyApplication.getInstance()).put("config", response);
                    // A null app id skips the write, so an id saved from an earlier answer stays
                    // in preferences.
                    if (response.getWxAppId() != null) {
                        PreferencesTools.getInstance().putString("wxAppId", response.getWxAppId());
                    }
                }
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                if (ILogger.DEBUG) ILogger.e("config: " + message);
            }
        });
    }

    public void setClientId(SetClientIdRequest request) {
        // Fire-and-forget: the answer is ignored, and the caller gets no signal either way.
        ApiCalls.subscribe(api.setClientId(request), new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                if (ILogger.DEBUG) ILogger.e("setClientId: " + message);
            }
        });
    }

    public void uploadLocation(UploadLocationRequest request) {
        // Follows the same pattern as setClientId: nothing is done with a successful answer.
        ApiCalls.subscribe(api.uploadLocation(request), new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                if (ILogger.DEBUG) ILogger.e("uploadLocation: " + message);
            }
        });
    }

    public void getUserAccount(ApiObserver<GetUserAccountResponse> observer) {
        // The caller's observer gets the account answer; nothing is cached here.
        ApiCalls.subscribe(api.getUserAccount(new BaseRequest()), observer);
    }

    /**
     * Loads the logged-in user: stores its id, gender, VIP state and balance under
     * "currentUserId", "currentGender", "userIsVip" and "diamondBalance", keeps it as the current
     * user and posts it (MyFragment.updateUserInfo). A user whose mobile is not verified is asked
     * to bind one (PhoneVerifyEvent).
     */
    public void myinfo() {
        ApiCalls.subscribe(api.getMyInfo(new BaseRequest()), new ApiObserver<UserDetail>() {
            @Override
            public void onNext(UserDetail user) {
                // Without a user or its base there is no id to store, so nothing is written and no
                // event is posted.
                if (user == null || user.getUserBase() == null) {
                    return;
                }
                PreferencesTools tools = PreferencesTools.getInstance();
                // Preferences are written before setCurrentUser and the events below, so handlers
                // of updateUserInfo read the new values.
                tools.putLong("currentUserId", user.getUserBase().getUserId());
                tools.putInt("currentGender", user.getUserBase().getGender());
                // VIP is derived from the day count: 0 days gives false and 5 days gives true,
                // while a negative count also gives false.
                tools.putBoolean("userIsVip", user.getVipDays() > 0);
                // Without a bean, the stored balance is left as it was rather than reset to zero.
                if (user.getUserBean() != null) {
                    tools.putInt("diamondBalance", user.getUserBean().getCounts());
                }
                MyApplication.getInstance().setCurrentUser(user);
                EventUtils.getInstance().postEvent("updateUserInfo", user);
                // Any status other than 1, for example 0, posts the bind-phone request, and this
                // happens again on every myinfo call while the status stays that way.
                if (user.getUserBase().getMobileAuthenticationStatus() != 1) {
                    EventUtils.getInstance().postEvent("showPhoneVerify", new PhoneVerifyEvent());
                }
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                if (ILogger.DEBUG) ILogger.e("myinfo: " + message);
            }
        });
    }

    /** My child accounts (MyTeamActivity). */
    public void getChildList(ApiObserver<ArrayList<GetChildListResponse>> observer) {
        ApiCalls.subscribe(api.getChildList(new GetChildListRequest()), observer);
    }

    /** Takes the host status from my child account childId. */
    public void cancelHostStatus(long childId, ApiObserver<String> observer) {
        // childId is sent as given, and the server's answer reaches observer.
        ApiCalls.subscribe(api.cancelHostStatus(new CancelHostStatusRequest(childId)), observer);
    }

    /** Saves the profile fields that request sets. */
    public void updateMyInfo(UpdateMyInfoRequest request, ApiObserver<String> observer) {
        ApiCalls.subscribe(api.updateMyInfo(request), observer);
    }

    /** Binds the WeChat account of the authorisation code to me. */
    public void wchatAuthentication(String code, ApiObserver<String> observer) {
        // The code is wrapped as given in a WchatAuthenticationRequest; no check is made on it
        // here.
        ApiCalls.subscribe(api.wchatAuthentication(new WchatAuthenticationRequest(code)), observer);
    }

    /** Who got phone credit (VipActivity's rows). */
    public void getMobileCharge(ApiObserver<ArrayList<UserVip>> observer) {
        ApiCalls.subscribe(api.getMobileCharge(new GetMobileRequest()), observer);
    }

    /** Adds photo to my photos. */
    public void uploadPhoto(MultipartBody.Part photo, ApiObserver<UploadPhotoResponse> observer) {
        // An empty map goes as the first argument, so only photo carries data in the upload.
        ApiCalls.subscribe(api.uploadPhoto(new HashMap<>(), photo), observer);
    }
}
