package com.base.lib.http;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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

    /**
     * Receives the data of a call in onNext and any failure, with the message to show, in
     * onErrorResolved.
     */
    public abstract static class ApiObserver<T> implements Observer<T> {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            onErrorResolved(e, e.getMessage());
        }

        @Override
        public void onComplete() {
        }

        public abstract void onErrorResolved(Throwable t, String message);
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
