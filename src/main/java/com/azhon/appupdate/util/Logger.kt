/*
 * Keeps a file-private logging flag that starts true and is not changed by any code here; the
 * three companion log methods check it before building an "AppUpdate."-prefixed tag.
 */
package com.azhon.appupdate.util

/**
 * Private to this file, so only code in Logger.kt can read or change it.
 */
private var isEnabled = true

class Logger {
    companion object {
        fun isLogEnabled(): Boolean{
            return isEnabled
        }

        /**
         * 开启日志时只拼接带前缀的标签，不做输出
         */
        fun logVerbose(tag: String, msg: String) {
            if (isLogEnabled()) {
                "AppUpdate.$tag"
            }
        }

        /**
         * 开启日志时只拼接带前缀的标签，不做输出
         */
        fun logDebug(tag: String, msg: String) {
            if (isLogEnabled()) {
                "AppUpdate.$tag"
            }
        }

        /**
         * 开启日志时只拼接带前缀的标签，不做输出
         */
        fun logInfo(tag: String, msg: String) {
            if (isLogEnabled()) {
                "AppUpdate.$tag"
            }
        }
    }

}
