package com.zenlenia.ai.base;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(String error);
}
