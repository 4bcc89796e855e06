/*
 * Stand-in for OkGo's Request: url, params, headers, cache mode and converter of one call, run on OkHttp.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okrx2.adapter.ObservableBody;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    /** Bodies of answered calls by cache key, for REQUEST_FAILED_READ_CACHE. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final HttpHeaders headers = new HttpHeaders();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;
    private Converter<T> converter;

    protected Request(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    /**
     * isReplace is ignored here, so a key keeps only its last value; OkGo appends a second value
     * when false is passed.
     */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Observable<T> adapt(ObservableBody<T> adapter) {
        return adapter.adapt(this);
    }

    protected abstract okhttp3.Request.Builder newCall(okhttp3.HttpUrl url);

    protected static okhttp3.RequestBody jsonBody(String json) {
        return okhttp3.RequestBody.create(JSON, json);
    }

    /** Runs the call on the calling thread and converts its answer. */
    public T execute() throws Throwable {
        okhttp3.Request.Builder builder = newCall(okhttp3.HttpUrl.get(url));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), String.valueOf(header.getValue()));
        }
        okhttp3.Request request = builder.build();
        String body;
        int code;
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            code = response.code();
            body = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            String cached = CACHE.get(cacheKey);
            if (cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE || cached == null) throw e;
            return convert(request, 200, cached);
        }
        // The cache is an in-memory map that only REQUEST_FAILED_READ_CACHE fills and reads, so
        // every other mode acts as NO_CACHE; OkGo keeps its cache in a database.
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && code == 200) CACHE.put(cacheKey, body);
        return convert(request, code, body);
    }

    private T convert(okhttp3.Request request, int code, String body) throws Throwable {
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(JSON, body)).build();
        return converter.convertResponse(response);
    }
}
