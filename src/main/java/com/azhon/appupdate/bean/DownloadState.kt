/*
 * Models a download as one of five closed states: idle, downloading with a max and progress count,
 * success holding the APK file, error holding its throwable, and completed.
 */
package com.azhon.appupdate.bean

import java.io.File

sealed class DownloadState {
    /**
     * 闲置中
     */
    object Idle : DownloadState()

    /**
     * 下载中
     */
    data class Downloading(val max: Int, val progress: Int) : DownloadState()

    /**
     * 下载成功
     */
    class Success(val apk: File) : DownloadState()

    /**
     * 下载失败
     */
    data class Error(val e: Throwable) : DownloadState()

    /**
     * 已完结
     */
    object Completed : DownloadState()
}
