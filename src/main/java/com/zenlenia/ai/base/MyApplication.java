/*
 * Application class whose static block sets default refresh header and footer factories before any
 * layout exists. onCreate gives each non-main process its own WebView data directory on Android P
 * and above, then returns early for those processes. Only the main process stores the instance and
 * then initializes utilities, SDKs, OkGo and the account refresh, in that order.
 */
package com.zenlenia.ai.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.zenlenia.ai.manager.AppManager;
import com.zenlenia.ai.request.AccountManager;
import com.zenlenia.ai.util.ProcessUtils;
import com.zenlenia.ai.util.SdkInitializer;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new ClassicsHeader(context);//指定为经典Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setDrawableSize(20.0f);
            return footer;
        });
    }

    /**
     * Set only in the main process's onCreate; it is null in other processes and before onCreate
     * runs.
     */
    private static MyApplication instance; // 用于保存单例实例

    public static Application getApplication() {
        return instance;
    }

    /**
     * Returns the current activity when AppManager has one, otherwise the application, which may
     * be null outside the main process.
     */
    public static Context getAppContext() { // 优先返回当前Activity，否则返回应用程序上下文
        if (AppManager.getInstance().getCurrentActivity() == null) {
            return getApplication(); // 返回应用程序上下文
        } else {
            return AppManager.getInstance().getCurrentActivity();
        }
    }

    /**
     * Builds an OkHttp client with header-level logging, 10-second read, write and connect
     * timeouts and a database-backed cookie jar, then hands it to OkGo. That jar is the one
     * BaseWebView copies into the WebView. It reads getApplication(), so instance must be set
     * first.
     */
    public void initOkGo() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("log");        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.HEADERS);//log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor) // 添加HTTP日志拦截器，帮助开发者查看网络请求的详细信息。
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                //使用数据库保持cookie，如果cookie不过期，则一直有效
                .cookieJar(new CookieJarImpl(new DBCookieStore(getApplication())));

        // 构建OkHttp客户端实例。
        OkHttpClient client = builder.build();

        // 初始化OkGo框架，设置OkHttpClient。
        OkGo.getInstance().init(getApplication()) // 获取OkGo单例实例，并传入应用程序上下文进行初始化。
                .setOkHttpClient(client);         // 设置OkGo使用之前配置好的OkHttpClient实例。
    }


    /**
     * 当应用程序创建时触发的方法。
     * 这个方法是应用程序生命周期的一部分，用于进行一些全局的初始化操作。
     */
    @Override
    public void onCreate() {
        super.onCreate();
        String processName = ProcessUtils.getProcessName(this);
        // 检查WebView的兼容性处理：仅在Android P及以上版本进行此操作。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 非主进程使用不同的WebView数据目录。
            if (!"com.zenlenia.ai".equals(processName)) {
                // Android P and above do not allow several processes to share one WebView data
                // directory, so each non-main process uses its process name as a suffix.
                WebView.setDataDirectorySuffix(processName); // 设置WebView数据目录后缀。
            }
        }
        // 仅在主进程中进行初始化操作。
        if (!"com.zenlenia.ai".equals(processName)) {
            return;
        }
        // Stored before the initializers below, since initOkGo reads it through getApplication().
        instance = this;
        com.blankj.utilcode.util.Utils.init(getApplication()); // 初始化工具类
        SdkInitializer.init(this); // 初始化第三方SDK
        initOkGo(); // 初始化OkGo网络库。
        AccountManager.refresh(); // 刷新账户信息。
    }
}
