/*
 * Wraps each login-related server endpoint in one method on a lazily created singleton. Every
 * method builds an ApiClient request for its URL, adds form parameters, binds it to the activity
 * that AppManager reports as current, and maps the outcome onto a ResultCallback: the parsed body
 * goes to onSuccess and a failure's message goes to onError. Methods return at once and results
 * arrive later through the callback, so callers must keep any state they need until then. The
 * class passed to execute decides whether the callback receives a String or a JSONObject.
 */
package com.zenlenia.ai.login.api;

import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.manager.AppManager;
import com.zenlenia.ai.request.ApiClient;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class LoginApi {
    /**
     * Instance URLs are built once from ApiClient.baseUrl when the singleton is created, on the
     * first getInstance call, so a later change to baseUrl does not reach them.
     */
    public final String startResetUrl = ApiClient.baseUrl + "/app/user/startReset";
    public final String verifyUrl = ApiClient.baseUrl + "/app/common/verify";
    public final String verifyByTokenUrl = ApiClient.baseUrl + "/app/user/verifyByToken";
    public final String voiceUrl = ApiClient.baseUrl + "/app/user/voice";
    public final String loginUrl = ApiClient.baseUrl + "/app/user/login";
    private final String resetUrl = ApiClient.baseUrl + "/app/user/reset";
    public final String logoutUrl = ApiClient.baseUrl + "/app/user/logout";

    /**
     * Static, so it is built from ApiClient.baseUrl when the class itself initializes, and it can
     * be read without the singleton, as LoginViewModel.registerUser does.
     */
    public static String registerUrl = ApiClient.baseUrl + "/app/user/register";

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private LoginApi() {
        String frozenUrl = ApiClient.baseUrl + "/app/user/frozen";
        String registerByTokenUrl = ApiClient.baseUrl + "/app/user/register_by_token";
    }

    public static final LoginApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once even under concurrent callers.
     */
    private static class SingletonHolder {
        private static final LoginApi INSTANCE = new LoginApi();
    }

    /**
     * Starts a password reset for the phone, sending serverTicket as the verify parameter. The
     * String body that comes back is stored by LoginViewModel as its serverTicket and later sent
     * as the token in resetPassword.
     */
    public void requestResetCode(String phone, String serverTicket, final ResultCallback<String> callback) {
        ApiClient.RequestBuilder builder = ApiClient.request(startResetUrl);
        builder.addParam("mobileNo", phone);
        builder.addParam("verify", serverTicket);
        builder.withContext(AppManager.getInstance().getCurrentActivity(), true);
        builder.onSuccess((Consumer<String>) (data) -> {
            callback.onSuccess(data);
        });
        builder.onError((Consumer<Throwable>) throwable -> {
            // Only the throwable's message reaches the caller, so the exception type is lost and
            // the string may be null; LoginViewModel checks it with isTrimEmpty before reading it.
            callback.onError(throwable.getMessage());
        });
        builder.execute(String.class);
    }

    /**
     * Requests a code for the phone after a passed captcha, whose ticket and randstr are sent
     * along. The caller chooses type; LoginViewModel sends 3 in find-password mode and 4
     * otherwise.
     */
    public void requestVerifyCode(String phone, String ticket, String randstr, int type, final ResultCallback<String> callback) {
        ApiClient.RequestBuilder builder = ApiClient.request(verifyUrl);
        builder.addParam("mobileNo", phone);
        builder.addParam("type", type);
        builder.addParam("ticket", ticket);
        builder.addParam("randstr", randstr);
        builder.withContext(AppManager.getInstance().getCurrentActivity(), true);
        builder.onSuccess((Consumer<String>) (data) -> {
            callback.onSuccess(data);
        });
        builder.onError((Consumer<Throwable>) throwable -> {
            callback.onError(throwable.getMessage());
        });
        builder.execute(String.class);
    }

    /**
     * Works like requestVerifyCode against the voice endpoint, but sends no type and parses the
     * body as a JSONObject.
     */
    public void requestVoiceCode(String phone, String ticket, String randstr, final ResultCallback<JSONObject> callback) {
        ApiClient.RequestBuilder builder = ApiClient.request(voiceUrl);
        builder.addParam("mobileNo", phone);
        builder.addParam("ticket", ticket);
        builder.addParam("randstr", randstr);
        builder.withContext(AppManager.getInstance().getCurrentActivity(), true);
        builder.onSuccess((Consumer<JSONObject>) (data) -> {
            callback.onSuccess(data);
        });
        builder.onError((Consumer<Throwable>) throwable -> {
            callback.onError(throwable.getMessage());
        });
        builder.execute(JSONObject.class);
    }

    /**
     * Password login; the captcha ticket and randstr travel in the same request as the phone and
     * password.
     */
    public void login(String ticket, String randstr, String phone, String password, final ResultCallback<JSONObject> callback) {
        ApiClient.RequestBuilder builder = ApiClient.request(loginUrl);
        builder.addParam("mobileNo", phone);
        builder.addParam("password", password);
        builder.addParam("ticket", ticket);
        builder.addParam("randstr", randstr);
        builder.withContext(AppManager.getInstance().getCurrentActivity(), true);
        builder.onSuccess((Consumer<JSONObject>) data -> {
            callback.onSuccess(data);
        });
        builder.onError((Consumer<Throwable>) throwable -> {
            callback.onError(throwable.getMessage());
        });
        builder.execute(JSONObject.class);
    }

    /**
     * Checks the code entered for the phone. The JSONObject reply carries retCode, which
     * LoginViewModel.handleVerifyResult uses to choose between going home and registering first.
     */
    public void verifyByToken(String phone, String code, final ResultCallback<JSONObject> callback) {
        ApiClient.RequestBuilder builder = ApiClient.request(verifyByTokenUrl);
        builder.addParam("mobileNo", phone);
        builder.addParam("verify", code);
        builder.withContext(AppManager.getInstance().getCurrentActivity(), true);
        builder.onSuccess((Consumer<JSONObject>) data -> {
            callback.onSuccess(data);
        });
        builder.onError((Consumer<Throwable>) throwable -> {
            callback.onError(throwable.getMessage());
        });
        builder.execute(JSONObject.class);
    }

    /**
     * Sends no parameters of its own, only the bound context.
     */
    public void logout(final ResultCallback<JSONObject> callback) {
        ApiClient.RequestBuilder builder = ApiClient.request(logoutUrl);
        builder.withContext(AppManager.getInstance().getCurrentActivity(), true);
        builder.onSuccess((Consumer<JSONObject>) data -> {
            callback.onSuccess(data);
        });
        builder.onError((Consumer<Throwable>) throwable -> {
            callback.onError(throwable.getMessage());
        });
        builder.execute(JSONObject.class);
    }

    /**
     * The token is the server ticket returned by requestResetCode, not the captcha ticket.
     */
    public void resetPassword(String phone, String serverTicket, String password, final ResultCallback<String> callback) {
        ApiClient.RequestBuilder builder = ApiClient.request(resetUrl);
        builder.addParam("mobileNo", phone);
        builder.addParam("token", serverTicket);
        builder.addParam("newPwd", password);
        builder.withContext(AppManager.getInstance().getCurrentActivity(), true);
        builder.onSuccess((Consumer<String>) (data) -> {
            callback.onSuccess(data);
        });
        builder.onError((Consumer<Throwable>) throwable -> {
            callback.onError(throwable.getMessage());
        });
        builder.execute(String.class);
    }
}
