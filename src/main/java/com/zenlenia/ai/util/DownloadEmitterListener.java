/*
 * Forwards each Glide download progress value into an RxJava emitter, so a ProgressInterceptor
 * listener can drive an Observable stream.
 */
package com.zenlenia.ai.util;

import com.zenlenia.ai.glide.ProgressListener;

import io.reactivex.ObservableEmitter;

public final class DownloadEmitterListener implements ProgressListener {
    public final ObservableEmitter emitter;

    public DownloadEmitterListener(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onProgress(int progress) {
        emitter.onNext(progress);
    }
}
