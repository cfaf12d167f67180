package com.base.lib.http.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {

    private RxSchedulers() {
    }

    /**
     * Works on the IO scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> apply() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works and delivers on the IO scheduler, off the calling thread.
     */
    public static <T> ObservableTransformer<T, T> applyIO() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }
}
