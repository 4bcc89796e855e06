/*
 * Callback for one async result; errors default to ResultDispatcher.dispatchError.
 */
package com.zenlenia.ai.base;

public interface ResultCallback<T> {
    void onSuccess(T result);
    default void onError(String error) {
        ResultDispatcher.dispatchError(this, error);
    }
}
