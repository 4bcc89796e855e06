/*
 * Static handlers that JsBridgeCallback's default methods forward to, passing the callback and any
 * string argument.
 */
package com.zenlenia.ai.jsbridge;

public final class BridgeHelper {

    public static void downloadImage(JsBridgeCallback callback, String str) {
    }

    public static void goBack(JsBridgeCallback callback) {
    }

    public static void openLoginReg(JsBridgeCallback callback) {
    }

    public static void viewLargeImages(JsBridgeCallback callback, String str) {
    }
}
