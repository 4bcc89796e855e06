/*
 * Exposes four methods to WebView JavaScript and forwards each call, with its string argument, to
 * a delegate. When the delegate is null, the call is silently dropped. WebView runs
 * @JavascriptInterface methods on a background thread, so the delegate runs there too.
 */
package com.zenlenia.ai.jsbridge;

import android.webkit.JavascriptInterface;

public class JsBridge implements JsBridgeCallback {
    public static final String name = "mmsjai";

    public JsBridgeCallback delegate;

    public JsBridge(JsBridgeCallback callback) {
        this.delegate = callback;
    }

    @Override
    @JavascriptInterface
    public void downloadImage(String str) {
        if (this.delegate != null) {
            this.delegate.downloadImage(str);
        }
    }

    @Override
    @JavascriptInterface
    public void goBack() {
        if (this.delegate != null) {
            this.delegate.goBack();
        }
    }

    @Override
    @JavascriptInterface
    public void openLoginReg() {
        if (this.delegate != null) {
            this.delegate.openLoginReg();
        }
    }

    @Override
    @JavascriptInterface
    public void viewLargeImages(String str) {
        if (this.delegate != null) {
            this.delegate.viewLargeImages(str);
        }
    }
}
