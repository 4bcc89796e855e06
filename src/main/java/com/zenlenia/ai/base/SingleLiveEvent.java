package com.zenlenia.ai.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * Note that only one observer is going to be notified of changes.
 */
//SingleLiveEvent 是一个简单的解决方案，但它假设只有一个观察者想要观察更改。
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        hasActiveObservers();
        // 只有在有待处理的新值时才通知观察者
        super.observe(owner, t -> {
            // Only the first observer to run after a setValue gets the value. Later observers, and
            // re-subscriptions after a configuration change, find the flag already cleared.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T t) {
        // The flag is set before super.setValue, which dispatches synchronously to active
        // observers.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    public void call() {
        // A null value is still delivered, because setValue sets the pending flag.
        setValue(null);
    }
}
