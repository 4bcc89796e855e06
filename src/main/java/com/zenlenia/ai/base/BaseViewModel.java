/*
 * Base view model that owns an optional task model, the RxJava subscriptions started on its
 * behalf, and a set of one-shot UI events. Disposables arrive through accept or addDisposable and
 * are collected in a CompositeDisposable created on first use. onCleared runs model.execute() when
 * a model was given, then clears that collection. UiChangeEvents and each event inside it are also
 * created lazily on first access, so hideLoading works without any setup.
 */
package com.zenlenia.ai.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BaseViewModel<M extends BaseTask> extends AndroidViewModel implements LifecycleObserver, Consumer<Disposable> {
    private CompositeDisposable disposables;
    protected M model;
    private UiChangeEvents uiChangeEvents;

    public BaseViewModel(Application application) {
        this(application, null);
    }

    public BaseViewModel(Application application, M model) {
        super(application);
        this.model = model;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The single-argument constructor leaves model null, so this check keeps onCleared from
        // failing for view models built without one.
        if (this.model != null) {
            this.model.execute();
        }
        if (this.disposables != null) {
            // The collection is still null if nothing was ever added; clear() disposes every
            // collected subscription and leaves the container usable.
            this.disposables.clear();
        }
    }

    /**
     * Being a Consumer<Disposable> lets the view model be passed to doOnSubscribe, so each
     * subscription is tracked.
     */
    @Override // io.reactivex.functions.Consumer
    public void accept(Disposable disposable) {
        addDisposable(disposable);
    }

    protected void addDisposable(Disposable disposable) {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        this.disposables.add(disposable);
    }

    public void hideLoading() {
        getUiChangeEvents().getDismissEvent().call();
    }

    public UiChangeEvents getUiChangeEvents() {
        if (this.uiChangeEvents == null) {
            this.uiChangeEvents = new UiChangeEvents();
        }
        return this.uiChangeEvents;
    }

    public void bindLifecycle(com.trello.rxlifecycle3.LifecycleProvider lifecycle) {
        new WeakReference<>(lifecycle);
    }

    public final class UiChangeEvents extends SingleLiveEvent {
        private SingleLiveEvent<Map<String, Object>> dataEvent;
        private SingleLiveEvent<Void> dismissEvent;
        private SingleLiveEvent<Map<String, Object>> messageEvent;
        private SingleLiveEvent<Void> showLoadingEvent;

        /**
         * Returns the given event or a new one; each getter stores the result back, so later calls
         * return the same instance.
         */
        private <T> SingleLiveEvent<T> ensureEvent(SingleLiveEvent<T> singleLiveEvent) {
            return singleLiveEvent != null ? singleLiveEvent : new SingleLiveEvent<>();
        }

        @Override // com.zenlenia.ai.base.SingleLiveEvent
        public void observe(LifecycleOwner owner, Observer observer) {
            super.observe(owner, observer);
        }

        public SingleLiveEvent<Void> getDismissEvent() {
            this.dismissEvent = ensureEvent(this.dismissEvent);
            return this.dismissEvent;
        }

        public SingleLiveEvent<Void> getShowLoadingEvent() {
            this.showLoadingEvent = ensureEvent(this.showLoadingEvent);
            return this.showLoadingEvent;
        }

        public SingleLiveEvent<Map<String, Object>> getMessageEvent() {
            this.messageEvent = ensureEvent(this.messageEvent);
            return this.messageEvent;
        }

        public SingleLiveEvent<Map<String, Object>> getDataEvent() {
            this.dataEvent = ensureEvent(this.dataEvent);
            return this.dataEvent;
        }
    }
}
