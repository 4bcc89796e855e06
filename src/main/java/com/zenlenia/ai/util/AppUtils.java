/*
 * Static helpers for input checks, version comparison, channel and device identity, and request
 * headers. getCommonHeaders builds each request's headers from the version name, device model,
 * persisted device ID, manifest channel, a User-Agent and a fresh request ID, and marks dark mode.
 * The class also opens WeChat customer service after checking that the weixin scheme resolves,
 * hides the soft keyboard and detects night mode. Failures in the version and channel lookups are
 * caught and turned into empty or null results, not thrown.
 */
package com.zenlenia.ai.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.model.HttpHeaders;
import com.zenlenia.ai.base.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }

        // Length must be 6 to 20 inclusive, then both a digit and a Latin letter are required. For
        // example, "abc123" passes, while "abcdef" fails for lack of a digit.
        if (password.length() < 6 || password.length() > 20) {
            return false;
        } else {
            // Check if the password contains both letters and numbers
            return Pattern.matches(".*[0-9].*", password) && Pattern.matches(".*[a-zA-Z].*", password);
        }
    }
    /**
     * Returns true only when newVersion is the higher one, e.g. ("1.2.1", "1.2") gives true.
     */
    public static boolean isVersionNewer(String newVersion, String oldVersion) {
        if (newVersion.equals(oldVersion)) {
            return false;
        }
        // Parts are parsed with Integer.parseInt, so a part such as "2-beta" throws
        // NumberFormatException to the caller.
        String[] newParts = newVersion.split("\\.");
        String[] oldParts = oldVersion.split("\\.");

        // 定义一个变量来存储最小的部分数量，这样我们就可以安全地比较两个版本号
        int minLength = Math.min(newParts.length, oldParts.length);

        // 循环比较每个版本号部分
        int result = 0;
        int i = 0;
        // The loop breaks only on a difference, so when all shared parts match, i equals minLength
        // and the tail checks below start there.
        for (; i < minLength; i++) {
            int newPart = Integer.parseInt(newParts[i]);
            int oldPart = Integer.parseInt(oldParts[i]);
            result = newPart - oldPart;
            if (result != 0) {
                break;
            }
        }

        // 如果共有的部分都相等，那么我们需要检查是哪个版本号有更多非零的部分
        if (result == 0) {
            // Extra parts decide ties. ("1.2.1", "1.2") finds 1 > 0 and returns true, while
            // ("1.2.0", "1.2") finds only zeros and returns false.
            for (int j = i; j < newParts.length; j++) {
                if (Integer.parseInt(newParts[j]) > 0) {
                    return true; // 新版本号更新
                }
            }
            for (int j = i; j < oldParts.length; j++) {
                if (Integer.parseInt(oldParts[j]) > 0) {
                    return false; // 旧版本号更新
                }
            }
            // 如果所有可比较的部分都相等，并且多出的部分都为零，那么版本号就是相同的
            return false; // 这里认为两个版本号是相同的
        }

        // 根据比较结果返回布尔值
        return result > 0; // 如果 result 大于 0，说明新版本号更大
    }
    /**
     * Keys are the numeric CHANNEL_ID values from manifest meta-data, and values are the channel
     * names sent to statistics and headers.
     */
    private static HashMap<String, String> channelMap = new HashMap<String, String>() {{
        put("10000", "a_app_guanwang");
        put("10001", "a_app_360");
        put("10002", "a_app_baidu");
        put("10003", "a_app_pp");
        put("10004", "a_app_yyb");
        put("10005", "a_app_qqqun");
        put("10006", "a_app_xiaomi");
        put("10007", "a_app_huawei");
        put("10008", "a_app_oppo");
        put("10009", "a_app_vivo");
        put("10010", "a_app_uc");
        put("10011", "a_app_kuan");
        put("10012", "a_app_meizu");
        put("10013", "a_app_lianxiang");
    }};


    public static String getChannelId() {
        try {
            ApplicationInfo appInfo = null;
            try {
                appInfo = MyApplication.getAppContext().getPackageManager()
                        .getApplicationInfo(MyApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
                // A missing metaData bundle or CHANNEL_ID entry throws here, and the outer catch
                // turns that into "".
                Object value = appInfo.metaData.get("CHANNEL_ID");
                // An ID absent from channelMap yields null, not "".
                return channelMap.get(value.toString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }


    public static String getDeviceId() {
        // The ID is generated once and kept under "msjai_deviceId". A blank or whitespace-only
        // value counts as missing and is replaced.
        String deviceUUID = SPUtils.getInstance().getString("msjai_deviceId", "");
        if (StringUtils.isTrimEmpty(deviceUUID)) {
            deviceUUID = java.util.UUID.randomUUID().toString();
            SPUtils.getInstance().put("msjai_deviceId", deviceUUID);
        }
        return deviceUUID;
    }

    /**
     * 为请求设置通用的请求头。
     * 包含客户端版本、平台、设备名称、设备ID、应用渠道、User-Agent、唯一请求ID和接受的内容类型。
     */
    public static HttpHeaders getCommonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Client-Version", getAppVersionName());
        headers.put("X-App-Platform", "AI_ANDROID");
        headers.put("X-Device-Name", getDeviceModel());
        headers.put("X-Device-ID", getDeviceId());
        headers.put("X-App-Channel", getChannelId());
        headers.put("User-Agent", getUserAgent());
        // Each call generates a new request ID, so headers must be rebuilt per request to keep IDs
        // unique.
        headers.put("requestId", generateRequestId());
        headers.put("Accept", "application/json");

        // 检查并设置深色主题
        if (isDarkMode(MyApplication.getAppContext())) {
            headers.put("X-App-Theme", "dark");
        }

        return headers;
    }

    /**
     * 生成并返回一个唯一的请求ID。
     */
    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取设备型号，然后返回。
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 自定义构建并返回一个User-Agent字符串。
     */
    public static String getUserAgent() {
        String version = getAppVersionName();
        // The format is "<http.agent> mmsjai/<version>", plus " dark" in night mode. For example,
        // version 2.3.0 in dark mode ends with " mmsjai/2.3.0 dark".
        String userAgent = System.getProperty("http.agent") + " mmsjai/" + version;
        if (isDarkMode(MyApplication.getAppContext())) {
            userAgent += " dark"; // 如果是深色主题，添加到User-Agent字符串中
        }
        return userAgent;
    }

    /**
     * 在现有User-Agent后面附加应用程序信息。
     *
     * @param existingUA 现有的User-Agent字符串。
     * @return 返回附加了应用程序信息的User-Agent字符串。
     */
    public static String appendUserAgent(String existingUA) {
        // Appends the same suffix as getUserAgent to a caller-supplied base string, such as an
        // existing WebView agent.
        String userAgent = existingUA; // 原有的用户代理
        String version = getAppVersionName(); // 获取版本号

// 构建自定义的 User-Agent
        userAgent += " mmsjai/" + version; // 添加版本信息到原有的 User-Agent
        if (isDarkMode(MyApplication.getAppContext())) {
            userAgent += " dark"; // 添加深色主题标记
        }
        return userAgent;
    }

    /**
     * 获取应用当前的版本号，如果获取失败或为空，则返回空字符串。
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo pi = MyApplication.getApplication().getApplicationContext().getPackageManager()
                            .getPackageInfo(MyApplication.getApplication().getApplicationContext().getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName gives "". On an exception the initial "" is returned
            // after logging.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e){
            Logger.logInfo(e.toString());
        }
        return versionName;
    }

    /**
     * 打开企业微信客服会话。
     */
    public static void openWeChatCustomerService(Context context) {
        Uri weChatUri = Uri.parse("weixin://biz/ww/kefu/https://work.weixin.qq.com/kfid/YOUR_KF_ID");
        // Resolving the bare scheme first means a device without a weixin handler gets a toast
        // instead of a failed launch.
        if (!isAppInstalled(context, weChatUri.getScheme())) {
            ToastUtils.showToast("您没有安装这个应用");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(weChatUri);
        // A launch failure is caught and shown as a toast, so callers never see the exception.
        try {
            ActivityUtils.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("唤起失败");
            e.printStackTrace();
        }
    }

    /**
     * 检查是否安装了特定应用。
     */
    public static boolean isAppInstalled(Context context, String appScheme) {
        PackageManager packageManager = context.getPackageManager();

        // 创建用于查询的Intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appScheme + "://"));

        // 查询 Intent，这将返回一个列表的Activity，这些Activity处理这个Intent。
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        // 如果设备上已安装应用，列表中将包含一个或多个Activity来处理这个Intent
        return list != null && list.size() > 0;
    }


    public static void hideKeyboard(Context mContext, View focusView) {
        // A null context returns silently, but focusView must be non-null or the token lookup
        // throws.
        if (mContext == null) return;
        InputMethodManager manager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns whether this call hid the keyboard. Focus is cleared
        // either way.
        boolean isOpen = manager.hideSoftInputFromWindow(
                focusView.getWindowToken(), 0);
        focusView.clearFocus();
        if (!isOpen) {
            if (focusView instanceof EditText) {
                focusView.clearFocus();
            }
        }
    }

    public static boolean isEmpty(String str) {
        if (str == null) return true;
        // Only null and "" count as empty, so " " is not empty.
        return "".equals(str);
    }

    public static boolean isPhoneNumber(String number) {
        // Requires exactly 11 digits starting with 1; for example, "12345678901" matches. A null
        // number throws.
        Pattern p = Pattern.compile("^1[0-9]\\d{9}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    public static boolean isDarkMode(Context context) {
        // Masking uiMode isolates the night bits, so other mode flags do not affect the result.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }
}
