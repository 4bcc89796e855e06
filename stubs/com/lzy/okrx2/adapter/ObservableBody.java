/*
 * Stand-in for okrx2's ObservableBody: an Observable of the converted answer, with the call run on an io thread.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ObservableBody<T> {
    public Observable<T> adapt(Request<T, ?> request) {
        return Observable.<T>create(emitter -> {
            try {
                T result = request.execute();
                if (result != null) emitter.onNext(result);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
