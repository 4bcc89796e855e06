/*
 * Picks the server URLs once, when the class loads. RequestBuilder collects callbacks, a cache
 * mode, an optional context and params. execute then builds an OkGo request with common headers
 * and a JsonResponseConverter, adapts it to an RxJava Observable, and delivers results on the main
 * thread. Errors show a toast before errorCallback runs. finallyAction runs at most once, after
 * completion or error. When the context is a BaseActivity, the subscription is registered with it
 * so the screen can dispose it.
 */
package com.zenlenia.ai.request;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zenlenia.ai.BuildConfig;
import com.zenlenia.ai.base.BaseActivity;
import com.zenlenia.ai.base.JsonResponseConverter;
import com.zenlenia.ai.exception.BizException;
import com.zenlenia.ai.exception.NullObject;
import com.zenlenia.ai.manager.AppManager;
import com.zenlenia.ai.util.AppUtils;
import com.zenlenia.ai.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ApiClient {
    public static String baseUrl;
    public static String userInfoUrl;
    public static String h5Url;
    public static String privacyUrl;
    /**
     * The value 2 selects the test hosts. Any other value selects the production hosts.
     */
    public static int  envType = BuildConfig.env;

    static {
        //测试环境
        if(envType == 2){
            baseUrl = "http://test-api.example";
            h5Url = "http://test-web.example";
        }else{
            baseUrl = "https://api.example";
            h5Url = "https://web.example";
        }

        // A set api.baseUrl points the app at another API server, e.g. the replacement on this machine.
        baseUrl = System.getProperty("api.baseUrl", baseUrl);
        // Built after the override, so userInfoUrl always follows the final baseUrl.
        userInfoUrl = baseUrl + "/app/user/current";
        privacyUrl = "https://static.example/ai_privacy.html";
    }
    /**
     * Returns a fresh builder for each call, so settings and params are never shared between
     * requests.
     */
    public static final <T>RequestBuilder<T> request(String url){
        return new RequestBuilder<>(url);
    }

    public static class RequestBuilder<T> {
        private Consumer<T> successCallback;
        private Consumer<Throwable> errorCallback;
        private Action finallyAction;
        private String url;
        private boolean post = true;
        private boolean showErrorToast = true;
        private boolean jsonBody = true;
        private WeakReference<Context> contextRef;
        private CacheMode cacheMode = CacheMode.NO_CACHE;
        private Map<String, Object> params;
        private String cacheKey;
        public RequestBuilder(String url){
            this.url = url;
            this.params = new HashMap<>();
        }

        /**
         * The context is held weakly, so a pending request does not keep a screen alive. When
         * disposeWhenDestroy is true, a null context throws IllegalArgumentException.
         */
        public RequestBuilder<T> withContext(Context context,boolean disposeWhenDestroy){
            contextRef = new WeakReference<>(context);
            if(disposeWhenDestroy&&context==null) throw new IllegalArgumentException();
            return this;
        }
        public RequestBuilder<T> setCacheMode(CacheMode cacheMode){
            this.cacheMode = cacheMode;
            return this;
        }
        public RequestBuilder<T> onFinally(Action action){
            this.finallyAction = action;
            return this;
        }

        public RequestBuilder<T> onError(Consumer<Throwable> errorAction){
            this.errorCallback = errorAction;
            return this;
        }
        public RequestBuilder<T> onSuccess(Consumer<T> executeAction){
            this.successCallback = executeAction;
            return this;
        }


        public RequestBuilder<T> addParam(String key,Object value){
            this.params.put(key,value);
            return this;
        }

        public void execute(Class<T> clazz){
            // A new requestId is added on every execute. Running the same builder twice overwrites
            // the previous id.
            if(post) params.put("requestId", AppUtils.generateRequestId());
            // A one-element array, so the lambda below can flip a flag it captures.
            boolean[] finished = new boolean[]{false};
            //一次请求只能执行一次完成
            Action finalAction = () -> {
                Action finallyAction = this.finallyAction;
                // A null finallyAction means nothing runs. Exceptions thrown by it are ignored.
                if(finallyAction!=null&&!finished[0]){
                    finished[0] = true;
                    try {
                        finallyAction.run();
                    } catch (Exception e){
                    }
                }
            };
            if(contextRef!=null&&contextRef.get()!=null) {
                if(contextRef.get() instanceof BaseActivity){
                    BaseActivity context = (BaseActivity)contextRef.get();
                    Disposable tempDisposable = new Disposable(){
                        /** Is disposed? */
                        private boolean disposed = false;
                        @Override
                        public void dispose() {
                            this.disposed = true;
                        }

                        @Override
                        public boolean isDisposed() {
                            return disposed;
                        }
                    };
                    // Registers a placeholder that only records dispose(); the request itself is
                    // added in onSubscribe, so the screen's dispose at destroy stops it.
                    context.addDisposable(tempDisposable);
                }
            }

            Observer<T> observer = new Observer<T>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if(contextRef!=null&&contextRef.get()!=null) {
                        if (contextRef.get() instanceof BaseActivity) {
                            ((BaseActivity) contextRef.get()).addDisposable(d);
                        }
                    }
                }

                @Override
                public void onNext(T value) {
                    // A NullObject result reaches the success callback as null.
                    if(value instanceof NullObject){
                        value = null;
                    }
                    if(successCallback!=null){
                        // Exceptions from the callback are printed, not rethrown, so they never
                        // reach onError.
                        try {
                            successCallback.accept( value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        if(contextRef==null) contextRef = new WeakReference<>(AppManager.getInstance().getCurrentActivity());
                        // A BizException's own message is shown as the toast. Any other error
                        // shows a fixed network-error message.
                        if(e instanceof BizException){
                            e.printStackTrace();
                            if(showErrorToast)
                             ToastUtils.showToast(e.getMessage());

                        }else{
                            if(showErrorToast) ToastUtils.showToast("获取数据错误，请检查您的网络设置");
                            e.printStackTrace();
                        }
                        if(errorCallback!=null){
                            try {
                                errorCallback.accept(e);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } finally {
                        // Sits in finally, so the final action runs even if the toast or
                        // errorCallback throws.
                        try {
                            finalAction.run();
                        } catch (Exception e1) {
                        }
                    }
                }

                @Override
                public void onComplete() {
                    try {
                        // After an error, onComplete is not called, but the finished flag guards
                        // both paths anyway.
                        finalAction.run();
                    } catch (Exception e) {
                    }
                }
            };
            Request request;
            ObservableBody body;
            if(!post) {
                GetRequest<T> getRequest = OkGo.get(url);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    params.forEach((k,v)->{
                        String value= Objects.toString(v);
                        if(StringUtils.isTrimEmpty(value)) return;
                        getRequest.params(k,value,new boolean[]{true});
                    });
                }else{
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String value= Objects.toString(entry.getValue());
                        if(StringUtils.isTrimEmpty(value)) continue;
                        getRequest.params(entry.getKey(),value,new boolean[]{true});
                    }
                }

                request = getRequest.cacheMode(cacheMode).headers(AppUtils.getCommonHeaders()).converter(new JsonResponseConverter<T>(clazz));
                body = new ObservableBody<T>();
            }else{
                PostRequest<T> postRequest = OkGo.post(url);
                // cacheKey is set only when present. Otherwise OkGo uses its default key.
                if(cacheKey!=null){
                    postRequest.cacheKey(cacheKey);
                }
                // The whole params map is serialized, including requestId. With jsonBody, it is
                // sent as one JSON object.
                String json = GsonUtils.toJson(params);
                if(jsonBody){
                    postRequest.upJson(json);
                }else{
                    // Map.forEach needs API 24 (N). Both branches add every param as a string;
                    // Objects.toString turns null into "null".
                    if(Build.VERSION_CODES.N<=Build.VERSION.SDK_INT){
                        params.forEach((k,v)->{
                            postRequest.params(k, Objects.toString(v),new boolean[]{true});
                        });
                    }else {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            postRequest.params(entry.getKey(), Objects.toString(entry.getValue()),new boolean[]{true});
                        }
                    }
                }
                // The converter parses the response body into an instance of clazz.
                request = postRequest.cacheMode(cacheMode).headers(AppUtils.getCommonHeaders()).converter(new JsonResponseConverter<T>(clazz));
                body = new ObservableBody<T>();
            }
            ((Observable<T>) request.adapt(body)).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        }


    }
}
