/*
 * Keeps a static registry that maps URLs to progress listeners, next to an OkHttp interceptor that
 * forwards each request unchanged and returns its response. Adding a listener for a URL that is
 * already present replaces the old one. Blank URLs (null, empty or whitespace) are ignored by both
 * add and remove.
 */
package com.zenlenia.ai.glide;

import com.blankj.utilcode.util.StringUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

public  class ProgressInterceptor implements Interceptor {

    public static final Map<String, ProgressListener> LISTENER_MAP = new LinkedHashMap<>(5);

    public static void addListener(String url, ProgressListener progressListener) {
        if (StringUtils.isTrimEmpty(url)) {
            return;
        }
        LISTENER_MAP.put(url, progressListener);
    }

    public static void removeListener(String url) {
        if (StringUtils.isTrimEmpty(url)) {
            return;
        }
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
