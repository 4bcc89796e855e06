package com.zenlenia.ai.h;

/**
 * Actions the web page can invoke through the bridge.
 */
public interface JsBridgeCallback {
    void downloadImage(String str);

    void goBack();

    void openLoginReg();

    void viewLargeImages(String str);
}
