/*
 * Runs a repeating timer that calls a callback every ten seconds until a stop signal emits or
 * cancel is called. The subscription handle is kept in disposable so cancel can end it from
 * outside, and the completion and error paths call cancel too.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;

import com.base.lib.http.rx.RxSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时帮助类
 * 使用RxJava实现定时轮询
 */
public final class CountdownHelper {

    Disposable disposable;

    /**
     * 启动倒计时
     * @param stopSignal 停止信号的Observable
     * @param callback 每次tick回调
     */
    public final void startCountdown(ObservableSource stopSignal, TickCallback callback) {
        // The first tick arrives after 10000 ms, not immediately, with values 0, 1, 2 and so on.
        Observable.interval(10000L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.apply())
                .takeUntil(stopSignal)
                .subscribe(new Observer() {
                    @Override
                    public final void onSubscribe(Disposable d) {
                        // Saved so that cancel can dispose this subscription later.
                        disposable = d;
                    }

                    @Override
                    public final void onNext(Object o) {
                        Long tick = (Long) o;
                        if (callback != null) callback.action(tick);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        cancel();
                    }

                    @Override
                    public final void onComplete() {
                        // Reached once stopSignal emits, through takeUntil.
                        cancel();
                    }
                });
    }

    /**
     * 取消倒计时
     */
    public final void cancel() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /**
     * 倒计时回调
     */
    public interface TickCallback {
        void action(long tick);
    }
}
