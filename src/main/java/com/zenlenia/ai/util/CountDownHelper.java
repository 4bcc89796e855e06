/*
 * Runs an RxJava repeating interval or one-shot timer and delivers each tick to a listener on the
 * Android main thread. It keeps the Disposable of the latest subscription so the caller can cancel
 * it or ask whether it has ended. Each start call overwrites the stored Disposable, so only the
 * most recently started stream can be cancelled through this helper.
 */
package com.zenlenia.ai.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountDownHelper {
    /**
     * Set in onSubscribe. It stays null until a start method runs, and isDisposed reports that
     * state as disposed.
     */
    private Disposable disposable;

    public interface CountDownListener {
        void onTick(long count);
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Emits 0, 1, 2 and so on every delay milliseconds, the first one after a single delay, until
     * dispose is called. Errors and completion are ignored.
     */
    public void startInterval(long delay, final CountDownListener listener) {
        Observable.interval(delay, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long count) {
                        if (listener != null) {
                            listener.onTick(count);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                });
    }

    public boolean isDisposed() {
        if (disposable != null) {
            return disposable.isDisposed();
        }
        // A helper on which no stream has been started counts as disposed.
        return true;
    }

    /**
     * Emits a single tick of 0 after delay milliseconds. On completion or error it disposes
     * itself, so isDisposed turns true afterwards.
     */
    public void startTimer(long delay, final CountDownListener listener) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long count) {
                        if (listener != null) {
                            listener.onTick(count);
                        }
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                });
    }
}
