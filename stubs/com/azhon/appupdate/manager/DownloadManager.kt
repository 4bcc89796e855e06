/*
 * Stand-in for AppUpdate's DownloadManager (com.azhon.appupdate), which no registry serves: the builder
 * members this app calls, an update dialog, and a real download of the APK with OkHttp, then the install
 * intent. Its other parts are the com/azhon/appupdate files in src.
 */
package com.azhon.appupdate.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.azhon.appupdate.bean.DownloadState
import com.azhon.appupdate.listener.ActivityLifecycleCallbacksAdapter
import com.azhon.appupdate.util.FileUtils
import com.azhon.appupdate.util.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

class DownloadManager private constructor(private val builder: Builder) {
    private val handler = Handler(Looper.getMainLooper())
    var state: DownloadState = DownloadState.Idle
        private set

    class Builder(internal val activity: Activity) {
        internal var apkName = "update.apk"
        internal var apkUrl = ""
        internal var apkVersionName = ""
        internal var apkDescription = ""
        internal var smallIcon = -1
        internal var forcedUpgrade = false

        fun apkName(apkName: String) = apply { this.apkName = apkName }
        fun apkUrl(apkUrl: String) = apply { this.apkUrl = apkUrl }
        fun apkVersionName(apkVersionName: String) = apply { this.apkVersionName = apkVersionName }
        fun apkDescription(apkDescription: String) = apply { this.apkDescription = apkDescription }
        /**
         * Stored but never used here, since no notification is posted; AppUpdate downloads in a
         * service and shows its progress notification with this icon.
         */
        fun smallIcon(smallIcon: Int) = apply { this.smallIcon = smallIcon }
        fun forcedUpgrade(forcedUpgrade: Boolean) = apply { this.forcedUpgrade = forcedUpgrade }
        fun build() = DownloadManager(this)
    }

    /** Offers the update; its confirm downloads the APK and opens the installer. */
    fun download() {
        val activity = builder.activity
        val dialog = AlertDialog.Builder(activity)
            .setTitle("发现新版本 V${builder.apkVersionName}")
            .setMessage(builder.apkDescription)
            .setCancelable(!builder.forcedUpgrade)
            .setPositiveButton("立即更新") { _, _ -> startDownload() }
            .apply { if (!builder.forcedUpgrade) setNegativeButton("以后再说", null) }
            .create()
        activity.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityDestroyed(destroyed: Activity) {
                if (destroyed !== activity) return
                dialog.dismiss()
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        })
        dialog.show()
    }

    private fun startDownload() {
        val dir = builder.activity.getExternalFilesDir(null)?.path ?: builder.activity.filesDir.path
        FileUtils.createDirectory(dir)
        val apk = File(dir, builder.apkName)
        Thread {
            state = try {
                OkHttpClient().newCall(Request.Builder().url(builder.apkUrl).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP ${response.code()}")
                    val max = body.contentLength().toInt()
                    body.byteStream().use { input ->
                        apk.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var progress = 0
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                output.write(buffer, 0, read)
                                progress += read
                                state = DownloadState.Downloading(max, progress)
                            }
                        }
                    }
                }
                Logger.logInfo("DownloadManager", "downloaded ${apk.path} md5=${FileUtils.getFileMd5(apk)}")
                DownloadState.Success(apk)
            } catch (e: Exception) {
                Logger.logInfo("DownloadManager", "download failed: $e")
                DownloadState.Error(e)
            }
            handler.post { if (state is DownloadState.Success) install(apk) }
        }.start()
    }

    private fun install(apk: File) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        builder.activity.startActivity(intent)
        state = DownloadState.Completed
    }
}
