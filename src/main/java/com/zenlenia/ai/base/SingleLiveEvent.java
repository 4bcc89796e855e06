package com.zenlenia.ai.base;

import androidx.lifecycle.j;
import androidx.lifecycle.o;
import androidx.lifecycle.p;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * Note that only one observer is going to be notified of changes.
 */
//SingleLiveEvent 是一个简单的解决方案，但它假设只有一个观察者想要观察更改。
public class SingleLiveEvent<T> extends o<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void g(j owner, final p<? super T> observer) {
        f();
        // 只有在有待处理的新值时才通知观察者
        super.g(owner, t -> {
            if (pending.compareAndSet(true, false)) {
                observer.a(t);
            }
        });
    }

    @Override
    public void k(T t) {
        pending.set(true);
        super.k(t);
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    public void call() {
        k(null);
    }
}
