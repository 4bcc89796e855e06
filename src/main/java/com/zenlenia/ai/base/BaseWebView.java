/*
 * Wraps a WebView in a FrameLayout together with an error view, and sets it up for app pages. Each
 * load first copies device values and the OkGo cookie jar into the WebView cookie store, then
 * loads with extra headers. Page lifecycle callbacks keep isLoading current. That flag decides
 * whether clicked links stay in place or open a new CommonWebActivity, and whether touches reach
 * the page. File inputs pass a storage-permission check into a picture selector, and a touch timer
 * raises a long-press callback after 1000 ms of holding still.
 */
package com.zenlenia.ai.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.lib.picture_editor.ImageCropper;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;
import com.lzy.okgo.OkGo;
import com.zenlenia.ai.R;
import com.zenlenia.ai.activity.CommonWebActivity;
import com.zenlenia.ai.glide.GlideImageEngine;
import com.zenlenia.ai.manager.AppManager;
import com.zenlenia.ai.request.ApiClient;
import com.zenlenia.ai.util.ActivityNav;
import com.zenlenia.ai.util.AppUtils;
import com.zenlenia.ai.util.CountDownHelper;
import com.zenlenia.ai.util.Logger;
import com.zenlenia.ai.util.ToastUtils;
import com.zenlenia.ai.util.permission.PermissionCallback;
import com.zenlenia.ai.util.permission.PermissionHelper;
import com.zenlenia.ai.util.permission.PermissionSettings;
import com.zenlenia.ai.widget.ExceptionView;
import com.zenlenia.ai.widget.NestedScrollWebView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 用于打开一个标准网页
 * <p>负责Cookie同步、外部应用跳转、相册选择以及长按回调</p>
 */
public class BaseWebView extends FrameLayout implements View.OnClickListener {
    /**
     * Loads, back navigation, reloads and settings all act on this view, which initView finds in
     * the inflated layout.
     */
    private NestedScrollWebView webView;
    private WebSettings webSettings;
    /**
     * Stored by initView after initWebView runs. It is used for cookie sync, external app
     * launches, the browser chooser and opening CommonWebActivity.
     */
    private Context context;
    /**
     * Optional host activity, set through setActivity. It is only read to finish the host after
     * certain external app links.
     */
    private Activity activity;
    /**
     * Shown instead of webView on main-frame errors or titles containing 404. Tapping it retries
     * through onClick.
     */
    private ExceptionView exceptionView;
    //标题获取回调接口
    private TitleCallback titleCallback;

    /**
     * Receives every progress value from the chrome client and a call when a page finishes.
     */
    private LoadFinishListener loadFinishListener;

    //长按触发的回调事件
    public LongClickListener longClickListener;

    // 长按计时工具类实例
    private CountDownHelper clickDetector = new CountDownHelper();

    public final static int FILECHOOSER_RESULTCODE = 1;// 表单的结果回调
    /**
     * Single-Uri file callback. This class only fills it through setmUploadMessage and answers it
     * with null when storage permission is denied.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending answer for the page's current file input. onShowFileChooser stores it, and a
     * permission denial answers it with null and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code under which the picture selector returns its result.
     */
    public static final int SELECT_IMAGES_RESULTCODE = 10001;//相册选择图片

    /**
     * While true, shouldOverrideUrlLoading blocks every navigation the page starts.
     */
    private boolean isRefresh = false;//为true时拦截所有页面内跳转
    /**
     * Starts true, so touches are consumed and clicked links load in place until the first page
     * reports finished, progress 100 or an error.
     */
    private boolean isLoading = true;//网页是否正在加载

    /**
     * Optional listener. It is told about load start, loading changes and retries from the error
     * view.
     */
    private WebViewListener webViewListener = null;//webView事件监听

    /**
     * After a page has loaded, clicked http(s) links open in a new CommonWebActivity when this is
     * true and load in place when it is false.
     */
    private boolean mShouldOpenInNewActivity = true;//是否打开新的Activity，默认是true

    public void setShouldOpenInNewActivity(boolean mShouldOpenInNewActivity) {
        this.mShouldOpenInNewActivity = mShouldOpenInNewActivity;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Runs when the user edits a picked image. The chosen file goes to the cropper with the same
     * request code, and the cropper writes a PNG named by the current millisecond time into the
     * sandbox folder.
     */
    private OnMediaEditInterceptListener pictureSelectCallback = (fragment, result, requestCode) -> {
        String path = result.getAvailablePath();
        Uri inputUri;
        // Content URIs are parsed as they are, while plain file paths are wrapped as file URIs.
        if (PictureMimeType.isContent(path)) {
            inputUri = Uri.parse(path);
        } else {
            inputUri = Uri.fromFile(new File(path));
        }
        Uri destinationUri = Uri.fromFile(new File(getSandboxPath(), System.currentTimeMillis() + ".png"));
        ImageCropper.create(inputUri, destinationUri).start(getContext(), fragment, requestCode);
    };

    public BaseWebView(Context context) {
        super(context);
        initView(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Copies identity values and the API session into the WebView cookie store for url, so page
     * requests carry them. Blank urls are skipped. Any exception is printed and swallowed, and
     * cookies set before the failure stay in place.
     */
    private void syncCookies(String url) {
        if (StringUtils.isTrimEmpty(url)) {
            return;
        }
        try {
            CookieSyncManager.createInstance(this.context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "X-Channel=" + AppUtils.getChannelId());
            cookieManager.setCookie(url, "X-App-Platform=AI_ANDROID");
            cookieManager.setCookie(url, "X-Device-Name=" + AppUtils.getDeviceModel());
            cookieManager.setCookie(url, "X-Device-ID=" + AppUtils.getDeviceId());
            cookieManager.setCookie(url, "User-Agent=" + AppUtils.getUserAgent());
            // Loads the OkGo cookies that would be sent to ApiClient.baseUrl and rewrites each one
            // for url with path=/. For example, a cookie sid=42 from host h becomes
            // "sid=42;domain=h;path=/;".
            List<Cookie> list = OkGo.getInstance().getCookieJar().loadForRequest(HttpUrl.parse(ApiClient.baseUrl));
            for (Cookie cookie : list) {
                String cookieString = cookie.name() + "=" + cookie.value() + ";domain=" + cookie.domain() + ";path=/;";
                Logger.logDebug("cookie=" + cookie.name() + ";domain=" + cookie.domain());
                cookieManager.setCookie(url, cookieString);
            }
            // Persists the cookies before the load that follows.
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the msjai folder under the public Pictures directory with a trailing separator,
     * creating it if needed. It returns an empty string when the folder cannot be created.
     */
    private String getSandboxPath() {
        // 直接获取公共Pictures目录（/storage/emulated/0/Pictures）
        File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        String customDirPath = externalDir.getPath() + "/msjai/";
        File customDir = new File(customDirPath);
        // 创建目录（包含父目录）
        if (!customDir.exists()) {
            if (!customDir.mkdirs()) {
                return "";
            }
        }
        return customDir.getAbsolutePath() + File.separator;
    }

    /**
     * A chooserMode of 1 picks a single image. Any other value is the maximum count with a minimum
     * of one, so 3 allows one to three images. The selection comes back under
     * SELECT_IMAGES_RESULTCODE.
     */
    private void openPictureSelector(int chooserMode) {
        PictureSelectionModel selector = PictureSelector.create(getContext()).openGallery(SelectMimeType.ofImage());
        if (chooserMode == 1) {
            selector.setSelectionMode(SelectModeConfig.SINGLE);
        } else {
            selector.setMaxSelectNum(chooserMode);
            selector.setMinSelectNum(1);
        }

        selector.isDirectReturnSingle(true);
        selector.isOriginalControl(false);
        selector.isDisplayCamera(true);
        selector.setImageEngine(GlideImageEngine.INSTANCE);
        selector.isPreviewImage(false);
        // Edits are routed to pictureSelectCallback, so the cropper handles them.
        selector.setEditMediaInterceptListener(pictureSelectCallback);
        selector.forResult(SELECT_IMAGES_RESULTCODE);
    }

    /**
     * 不使用缓存
     */
    private void configureCache() {
        //设置 缓存模式
        //不加载缓存内容，类似禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * On API 21 and above this lets https pages load http resources; below that nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void enableMixedContent(WebSettings settings) {
        // 开启混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Applies shared settings to any WebView: JavaScript, DOM storage, file access, zoom without
     * on-screen buttons, a wide viewport and an extended user agent. Debugging is enabled only for
     * debuggable builds. It reads MyApplication.getApplication(), which onCreate sets only in the
     * main process.
     */
    static void setupWebSetting(WebView webView) {
        // 获取当前网页的WebSettings设置
        WebSettings webSettings = webView.getSettings();
        // 允许在https网页上加载http的资源
        try {
            // 设置WebView的混合内容模式，这里的try-catch块是为了避免在不支持此API的Android版本上出错
            enableMixedContent(webSettings);
        } catch (Exception e) {
            // 异常捕获，但此处未处理任何业务
        }

        //可调试版本开启WebView网页调试
        WebView.setWebContentsDebuggingEnabled(
                (MyApplication.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // 开启DOM存储和应用缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // 在User-Agent字符串后追加自定义信息，以便服务器识别请求来源
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(AppUtils.appendUserAgent(ua));
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true); // 适应手机屏幕
        webSettings.setLoadWithOverviewMode(true); //启用“概览模式”，使网页内容可以缩放以适应屏幕
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 显示内置缩放控件
        webSettings.setDisplayZoomControls(false); // 不显示缩放按钮
        webSettings.setAllowFileAccess(true); // 允许Web视图内容访问文件系统
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JavaScript自动打开窗口

        webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置默认文本编码为UTF-8

        webSettings.setBlockNetworkImage(false); // 不阻止从网络加载图片
        webView.setVerticalScrollBarEnabled(false); // 禁用垂直滚动条
    }

    public static Boolean openExternalUrl(Context context, String url) {
        // 如果url不以"http"或"https"开头，认为是外部链接
        if (!url.startsWith("http") && !url.startsWith("https")) {
            Uri uri = Uri.parse(url);
            //如果app未安装则提示
            if (!AppUtils.isAppInstalled(context, uri.getScheme())) {
                ToastUtils.showToast("\u60a8\u6ca1\u6709\u5b89\u88c5\u8fd9\u4e2a\u5e94\u7528");
                return true;
            }
            try {
                // These two schemes launch the app's main entry from its package instead of
                // viewing the URI.
                if ("sinaweibo".equals(uri.getScheme())|| "bilibili".equals(uri.getScheme())) {
                    PackageManager packageManager = context.getPackageManager();
                    Intent appIntent = "sinaweibo".equals(uri.getScheme())?packageManager.getLaunchIntentForPackage("com.sina.weibo"):packageManager.getLaunchIntentForPackage("tv.danmaku.bili");
                    context.startActivity(appIntent);
                }else{
                    // Other schemes open as a browsable VIEW intent. Clearing the component and
                    // selector leaves resolution to the URI alone, and NEW_TASK lets a
                    // non-activity context start it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent); // This will launch the app based on the URI intent
                }
            } catch (Exception e) {
                ToastUtils.showToast("\u672a\u627e\u5230\u5e94\u7528");
            }
            return true;
        }else     return false;
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Reloads the current url through loadUrl, so the headers are sent again and the error
        // view is hidden.
        syncCookies(webView.getUrl());
        loadUrl(webView.getUrl());
    }

    /**
     * 是否显示 ExceptionView
     *
     * @param show
     */
    public void setContentVisible(boolean show) {
        // The web view and the exception view are always shown one at a time.
        if (show) {
            webView.setVisibility(VISIBLE);
            exceptionView.setVisibility(GONE);
        } else {
            webView.setVisibility(GONE);
            exceptionView.setVisibility(VISIBLE);
        }
    }

    public WebView.HitTestResult getHitTestResult() {
        return webView.getHitTestResult();
    }

    public TitleCallback getTitleCallBack() {
        return titleCallback;
    }

    public ValueCallback<Uri[]> getmFilePathCallback() {
        return mFilePathCallback;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return uploadMessage;
    }

    public NestedScrollWebView getmWebView() {
        return webView;
    }

    /**
     * Inflates the layout into this frame, wires the error view's tap to onClick and configures
     * the web view.
     */
    public void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.base_web_view, this);
        webView = findViewById(R.id.webview);
        exceptionView = findViewById(R.id.exception_view);

        exceptionView.setOnClickListener(this);

        // Runs before context is stored; the clients installed here read that field only when
        // their callbacks fire.
        initWebView();
        this.context = context;
        // 设置WebView的背景颜色为基础灰色，通过ContextCompat.getColor获取颜色资源
        webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_gray));
    }

    /**
     * ExceptionView 的点击事件回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        //如果点击区域是 exceptionView
        if (v.getId() == R.id.exception_view) {
            // Retry order: show the web view, tell the listener, then reload the current page.
            setContentVisible(true);
            // 通知重试，重新加载也有可能再次出错，这里不做太多处理
            if (webViewListener != null) {
                webViewListener.onRetry();
            }
            webView.reload();
        }
    }

    /**
     * 返回事件检测
     *
     * @param keyCode 按键
     * @param event   具体按键事件
     * @return true 取消返回true，否则false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 检查按下的是否是返回键，并且WebView是否可以返回上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Back walks the page history first. Only when there is no history does the key go to
            // the default handling.
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化WebView，包括设置WebViewClient和WebChromeClient，以及处理触摸事件等
     */
    public void initWebView() {
        // Assigned first because configureCache reads this field. configureCache then sets
        // LOAD_NO_CACHE on top of setupWebSetting.
        webSettings = webView.getSettings(); // 获取WebSettings配置对象
        setupWebSetting(webView); // 配置WebSettings
        configureCache(); // 配置缓存策略

        webView.setWebViewClient(new NewWebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are not handled in the web view; the url goes to an external browser
                // chooser instead.
                openInBrowser(url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (loadFinishListener != null) {
                    loadFinishListener.onProgress(newProgress);
                }
                // Progress 100 clears isLoading, as onPageFinished also does, whichever arrives
                // first.
                if (newProgress == 100) {
                    isLoading = false;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //处理404出错回调
                if (!StringUtils.isTrimEmpty(title) && title.contains("404")) {
                    setContentVisible(false);
                }
                //网页标题获取回调
                if (!TextUtils.isEmpty(title) && titleCallback != null) {
                    titleCallback.showTitle(title);
                }
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // Keeps the callback for the picker result and always asks for one image.
                // Returning true tells the WebView that the chooser is handled here.
                mFilePathCallback = filePathCallback;
                checkStoragePermission(1);
                return true;
            }
        });


        // One-element arrays let the touch lambda keep the press position between events.
        final float[] x = {0};
        final float[] y = {0};

        // Returning isLoading consumes touches while a page loads, so the WebView only sees them
        // once loading ends. The long-press timing below runs either way.
        webView.setOnTouchListener((v, event) -> {
            float touchX = event.getX();
            float touchY = event.getY();

            switch (event.getAction()) {
                // 当触摸屏幕时
                case MotionEvent.ACTION_DOWN:
                    // A new timer starts only when none is pending, and the press position is
                    // recorded at that point.
                    if (clickDetector.isDisposed()) {
                        x[0] = touchX;
                        y[0] = touchY;
                        // 启动CountDownHelper，如果用户持续按下1000ms则触发长按事件
                        clickDetector.startTimer(1000, isFinished -> {
                            if (longClickListener != null) {
                                // 触发长按事件，通知监听器
                                longClickListener.onLongClick(v);
                            }
                        });
                    }
                    break;
                // 当手指在屏幕上移动时
                case MotionEvent.ACTION_MOVE:
                    // 如果CountDownHelper未完成（即未触发长按事件）
                    if (!clickDetector.isDisposed()) {
                        // Moving more than 10 px on either axis from the press point cancels the
                        // long press. For example, a press at (100,200) followed by a move to
                        // (105,215) cancels it, since 15 > 10.
                        if (Math.abs(x[0] - event.getX()) > 10 || Math.abs(y[0] - event.getY()) > 10) {
                            // 如果移动的距离超过10像素，则取消CountDownHelper（即取消长按事件的触发）
                            clickDetector.dispose();
                        }
                    }
                    // deltaX is only logged.
                    float deltaX = touchX - x[0];
                    Logger.logDebug("deltaX=" + deltaX);
                    break;
                // 当手指离开屏幕时
                case MotionEvent.ACTION_UP:
                // Lifting or cancelling before 1000 ms cancels the pending long press.
                case MotionEvent.ACTION_CANCEL:
                    if (!clickDetector.isDisposed()) {
                        //1000ms内弹起则取消长按
                        clickDetector.dispose();
                    }
                    break;
            }
            // 返回true表示事件已被处理
            return isLoading;
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCanShareListener(ShareListener canShareListener) {
    }

    public void setMyOnLongClickListener(LongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnLoadFinishListener(LoadFinishListener listener) {
        loadFinishListener = listener;
    }

    public void setTitleCallBack(TitleCallback callback) {
        titleCallback = callback;
    }

    public void setmFilePathCallback(ValueCallback<Uri[]> mFilePathCallback) {
        this.mFilePathCallback = mFilePathCallback;
    }

    /**
     * When true, shouldOverrideUrlLoading refuses every page navigation until it is reset.
     */
    public void setmIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setmUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    /**
     * 加载一个需要展示的网页链接
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Shows the web view before loading, so an earlier error view does not stay up.
        setContentVisible(true);
        loadUrlWithReferer(url, null);
    }

    /**
     * Sends platform, channel and device headers with this request and adds Referer only when it
     * is non-blank. Cookies are synced for url first so they exist before the request leaves; the
     * header map applies to this request, while the cookies persist.
     */
    public void loadUrlWithReferer(String url, String referer) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Platform", "AI_ANDROID");
        headers.put("X-App-Channel", AppUtils.getChannelId()); // 设置请求头中的渠道ID
        headers.put("X-Device-Name", AppUtils.getDeviceModel());
        headers.put("X-Device-ID", AppUtils.getDeviceId());
        if (!StringUtils.isTrimEmpty(referer)) {
            headers.put("Referer", referer); // 设置请求头中的Referer
        }
        syncCookies(url);
        webView.loadUrl(url, headers); // 带Referer加载URL
    }


    /**
     * 通过外部浏览器打开网页
     *
     * @param url
     */
    public void openInBrowser(String url) {
        // Opens a chooser over browsable handlers. When nothing resolves the url, a toast is shown
        // instead.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        //如果有应用能处理该Uri，就弹出选择浏览器对话框，否则提示
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "\u8bf7\u9009\u62e9\u6d4f\u89c8\u5668"));
        } else {
            ToastUtils.showToast("\u94fe\u63a5\u9519\u8bef\u6216\u65e0\u6d4f\u89c8\u5668");
        }
    }

    /**
     * 打开相册之前需要先确保读取权限
     */
    public void checkStoragePermission(int chooserMode) {
        // Opens the selector at once when storage read permission is held. Otherwise it asks
        // through the current activity and opens the selector only once permission is granted.
        if (!PermissionHelper.getInstance().hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionHelper.getInstance().request(AppManager.getInstance().getCurrentActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    openPictureSelector(chooserMode);
                }

                @Override
                public void onDenied(String permission) {
                    // Without the permission nothing is picked: the page's file input is answered
                    // with null, as for a cancelled chooser.
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                    }
                    // Both callbacks are cleared so that a later file input starts without a stale
                    // one.
                    mFilePathCallback = null;
                    uploadMessage = null;
                    // A dialog then offers a shortcut to the app's system settings or can be
                    // dismissed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("\u6e29\u99a8\u63d0\u793a");
                    builder.setMessage("\u6253\u5f00\u76f8\u518c\u9700\u8981\u60a8\u63d0\u4f9b\u8bbe\u5907\u8bfb\u53d6\u6743\u9650");
                    builder.setPositiveButton("\u7acb\u5373\u524d\u5f80", (dialog, which) -> PermissionSettings.openAppSettings(getContext()));
                    builder.setNegativeButton("\u53d6\u6d88", (dialog, which) -> dialog.dismiss());
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        } else {
            openPictureSelector(chooserMode);
        }
    }

    public interface TitleCallback {
        void showTitle(String title);
    }

    public interface ShareListener {
    }

    public interface LongClickListener {
        void onLongClick(View view);
    }

    /**
     * onProgress gets each progress value from the chrome client; onPageFinished is called after
     * isLoading is cleared.
     */
    public interface LoadFinishListener {
        void onPageFinished();

        void onProgress(int progress);
    }

    /**
     * onLoadingChanged fires on page start and finish, onLoadStart follows it on start, and
     * onRetry fires when the error view is tapped.
     */
    public interface WebViewListener {
        void onRetry();

        void onLoadingChanged(boolean isLoading);

        void onLoadStart();
    }


    /**
     * Tracks load state in isLoading and shows the error view on failures. For each navigation it
     * decides whether to load in place, hand off to an app or open a new activity.
     */
    private class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.logDebug("webView onPageFinished");
            isLoading = false;
            if (webViewListener != null) {
                webViewListener.onLoadingChanged(isLoading);
            }
            // Raises the view's minimum height to the page's reported content height.
            view.setMinimumHeight(view.getContentHeight());
            //通知页面加载完成
            if (loadFinishListener != null) {
                loadFinishListener.onPageFinished();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.logDebug("webView onPageStarted");
            super.onPageStarted(view, url, favicon);
            isLoading = true;
            if (webViewListener != null) {
                webViewListener.onLoadingChanged(isLoading);
                webViewListener.onLoadStart();
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error view. A failed image or script leaves the
            // page visible but still clears isLoading.
            if (request.isForMainFrame()) {
                setContentVisible(false);
            }
            isLoading = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.logInfo("onReceivedError: " + "----url:" + description);
            // On API 23 and above the request-based overload handles errors, so this one stops
            // here. Older versions show the error view for any error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            setContentVisible(false);
            isLoading = false;
        }

        /**
         * Checks run in order. A refresh blocks everything, and a url equal to the current one or
         * a blank url loads in place. Otherwise cookies are synced and app links are launched.
         * While a page is loading the url stays in place, as for a redirect. After loading, a new
         * link opens CommonWebActivity when mShouldOpenInNewActivity is set and loads here
         * otherwise.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /**
             * 如果是正在刷新
             */
            if (isRefresh) {
                return true;
            }
            //判断url是否与前一个相同，如果相同不做拦截
            if (Objects.equals(view.getUrl(), url)) {
                return false;
            }
            if (StringUtils.isTrimEmpty(url)) {
                return false;
            }
            syncCookies(url);
            if(openExternalUrl(context, url)){
                // After launching one of these two app schemes, the host activity is finished
                // unless the current page url contains ApiClient.h5Url.
                if (activity != null && (url.contains("alipays://") || url.contains("weixin://")) // 检查URL是否包含支付宝或微信的协议
                        && !getmWebView().getUrl().contains(ApiClient.h5Url)) {
                    activity.finish();   // 当前WebView的URL不包含特定URL时关闭页面
                }
                return true;
            }
            if (isLoading) {
                return false;
            } else if (mShouldOpenInNewActivity) {
                Bundle extraData = new Bundle();
                // The new activity receives the url under the extra key CommonWebActivity_WEBURL.
                extraData.putString("CommonWebActivity_WEBURL", url);
                ActivityNav.startActivity(context, CommonWebActivity.class, false, extraData);
                return true;
            }
            return false;
        }
    }
}
