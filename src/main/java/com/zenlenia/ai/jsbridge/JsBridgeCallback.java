/*
 * Actions the web page can trigger; each default implementation forwards to the matching static
 * BridgeHelper method and passes this callback along.
 */
package com.zenlenia.ai.jsbridge;

public interface JsBridgeCallback {
    default void downloadImage(String str) {
        BridgeHelper.downloadImage(this, str);
    }

    default void goBack() {
        BridgeHelper.goBack(this);
    }

    default void openLoginReg() {
        BridgeHelper.openLoginReg(this);
    }

    default void viewLargeImages(String str) {
        BridgeHelper.viewLargeImages(this, str);
    }
}
