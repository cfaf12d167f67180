package com.core.lib.http.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.base.lib.http.Api;
import com.base.lib.http.ModelBridge;
import com.base.lib.http.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.ApiResult;

/**
 * Runs the calls of the *Api interfaces: on the IO scheduler, answered on the main thread, an
 * error code of the server turned into an {@link Api.ApiException} with the server's message.
 */
public final class ApiCalls {

    private ApiCalls() {
    }

    /**
     * The call's result as a LiveData: loading at once, then success with the data or failure
     * with the error. Call it on the main thread.
     */
    public static <T> LiveData<ApiResult<T>> liveData(Observable<ModelBridge<T>> call) {
        MutableLiveData<ApiResult<T>> result = new MutableLiveData<>();
        result.setValue(ApiResult.loading());
        subscribe(call, new Api.ApiObserver<T>() {
            @Override
            public void onNext(T data) {
                result.setValue(ApiResult.success(data));
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                result.setValue(ApiResult.failure(t instanceof Exception ? (Exception) t : new Exception(message, t)));
            }
        });
        return result;
    }

    /**
     * Hands the call's data (which may be null) or its error to the observer.
     */
    public static <T> void subscribe(Observable<ModelBridge<T>> call, Observer<? super T> observer) {
        call.map(ApiCalls::checkCode).compose(RxSchedulers.apply()).subscribe(new Observer<ModelBridge<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(ModelBridge<T> bridge) {
                observer.onNext(bridge.getData());
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }

    private static <T> ModelBridge<T> checkCode(ModelBridge<T> bridge) {
        if (bridge.getCode() != ModelBridge.SUCCESS) {
            throw new Api.ApiException(bridge.getCode(), bridge.getMsg());
        }
        return bridge;
    }
}
