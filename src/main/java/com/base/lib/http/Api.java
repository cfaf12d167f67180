package com.base.lib.http;

import android.text.TextUtils;

import com.base.lib.BaseApplication;
import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.StartRegisterEvent;
import unnamed.RepeatLoginEvent;
import unnamed.R;
import unnamed.NetworkErrorEvent;

/**
 * Callbacks of a server call and the error the server answers with.
 */
public final class Api {

    private Api() {
    }

    /**
     * An answer whose code is not {@link ModelBridge#SUCCESS}: its code and the server's message.
     */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The token whose refusal was last reported: one lost login shows one offline dialog. */
    private static String refusedToken;

    /**
     * Receives the data of a call in onNext and any failure, with the message to show, in
     * onErrorResolved. The session's errors are posted for the whole app first: no answer
     * (netWorkError), a refused token (repeatLogin) and a signing-in user the server doesn't know
     * (startRegister).
     */
    public abstract static class ApiObserver<T> implements Observer<T> {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            postSessionError(e);
            onErrorResolved(e, e.getMessage());
        }

        @Override
        public void onComplete() {
        }

        public abstract void onErrorResolved(Throwable t, String message);
    }

    private static void postSessionError(Throwable e) {
        int userId = (int) PreferencesTools.getInstance().getLong("currentUserId", 0L);
        int code = e instanceof ApiException ? ((ApiException) e).code : 0;
        if (e instanceof IOException) {
            String message = BaseApplication.getInstance().getString(R.string.str_network_error);
            EventUtils.getInstance().postEvent("netWorkError", new NetworkErrorEvent(message));
        } else if (code == ModelBridge.UNAUTHORIZED) {
            String token = PreferencesTools.getInstance().getString("token");
            if (!StringUtils.isEmpty(token) && !token.equals(refusedToken)) {
                refusedToken = token;
                EventUtils.getInstance().postEvent("repeatLogin", new RepeatLoginEvent(userId));
            }
        } else if (code == ModelBridge.UNREGISTERED) {
            EventUtils.getInstance().postEvent("startRegister", new StartRegisterEvent(userId));
        }
    }

    public static final class ApiResponse {

        private ApiResponse() {
        }

        /**
         * Whether an error is one to show the user: an answer of the server with a message.
         * Network and parse failures are not.
         */
        public static boolean filterError(Throwable t, String message) {
            return t instanceof ApiException && !TextUtils.isEmpty(message);
        }
    }
}
