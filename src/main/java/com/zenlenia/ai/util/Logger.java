/*
 * Logging entry points with empty bodies, so every call does nothing, whatever isDebug holds.
 */
package com.zenlenia.ai.util;

public class Logger {
    public static final boolean isDebug = false;
    public static final String tag = "msjaiClient";

    public static void logInfo(String message){
    }

    public static void logDebug(String message) {
    }

    public static void logWithTag(String message, String method) {
    }
}
