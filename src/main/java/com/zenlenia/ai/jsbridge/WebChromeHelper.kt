/*
 * Connects a WebView's JavaScript to native actions: a JsBridge registered at construction
 * forwards page calls to this callback, which saves an image, opens login, shows an image gallery
 * or closes the activity. JSON payloads are parsed on the UI thread, and a blank payload or a null
 * parse result is ignored. Saving runs as an Observable: Glide fetches the original file on an IO
 * thread, it is copied into a folder chosen by AppConfig, sometimes registered with MediaStore,
 * and a toast on the main thread reports the outcome.
 */
package com.zenlenia.ai.jsbridge

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.zenlenia.ai.activity.BigImageActivity
import com.zenlenia.ai.base.MyApplication
import com.zenlenia.ai.bean.DownloadImageBean
import com.zenlenia.ai.bean.ImagesBean
import com.zenlenia.ai.bean.ViewLargeImagesBean
import com.zenlenia.ai.login.LoginActivity
import com.zenlenia.ai.manager.AppConfig
import com.zenlenia.ai.util.FileCopier
import com.zenlenia.ai.util.JsonParser
import com.zenlenia.ai.util.StorageUtils
import com.zenlenia.ai.util.ToastUtils
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException

class WebChromeHelper(
    private val activity: RxAppCompatActivity,
    private val webView: WebView
) : JsBridgeCallback {
    
    /**
     * The bridge is attached during construction, so building this helper is all it takes to
     * expose these callbacks to the page under JsBridge.name.
     */
    init {
        // 设置JavaScript桥接
        webView.addJavascriptInterface(JsBridge(this), JsBridge.name)
    }
    
    /**
     * JavaScript interface calls arrive on a WebView background thread, hence the hop to the UI
     * thread before parsing and starting the save.
     */
    override fun downloadImage(json: String) {
        super.downloadImage(json)
        
        // 在UI线程中处理
        activity.runOnUiThread {
            if (!StringUtils.isTrimEmpty(json)) {
                val bean = JsonParser.parse(json, DownloadImageBean::class.java)
                bean?.let { saveImage(it.url) }
            }
        }
    }
    
    override fun openLoginReg() {
        super.openLoginReg()
        
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
    
    /**
     * Copies each parsed image into an ImagesBean with url, upscale, pid and auditMsg, then opens
     * the gallery at the page's position; an empty imgs list opens nothing because openBigImages
     * returns early.
     */
    override fun viewLargeImages(json: String) {
        super.viewLargeImages(json)
        
        // 在UI线程中处理
        activity.runOnUiThread {
            if (!StringUtils.isTrimEmpty(json)) {
                val data = JsonParser.parse(json, ViewLargeImagesBean::class.java)
                val images = mutableListOf<ImagesBean>()
                
                data?.let {
                    for (image in it.imgs) {
                        images.add(ImagesBean(image.url, image.upscale, image.pid, image.auditMsg))
                    }
                    openBigImages(images, it.position)
                }
            }
        }
    }
    
    override fun goBack() {
        super.goBack()
        
        // Finishing the hosting activity is how the page's back action leaves this screen.
        activity.finish()
    }
    
    /**
     * 打开大图查看
     */
    private fun openBigImages(list: MutableList<ImagesBean>?, position: Int) {
        if (list.isNullOrEmpty()) return
        
        // A fresh ArrayList is built from the list for BigImageActivity.start, so the caller's
        // list stays separate.
        val activityList = ArrayList<ImagesBean>(list)
        BigImageActivity.start(activity, activityList, position, null)
    }
    
    /**
     * 保存图片
     */
    private fun saveImage(url: String?) {
        // Nothing runs until the subscribe below; the block then executes on an IO thread, since
        // Glide's blocking get cannot be called on the main thread.
        val observable = Observable.create<File> { emitter ->
            try {
                // 获取图片文件
                val source = Glide.with(activity)
                    .downloadOnly()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                
                // get blocks until Glide has the full-size file on disk; a failed load throws and
                // is caught below.
                val sourceFile = source.get()
                
                // 获取保存路径
                val photoPath: String
                // The first-save flag picks the app's external files folder plus "/picture",
                // otherwise the configured download path; the same flag is read again below and no
                // code here changes it between reads.
                if (AppConfig.getInstance().isFirstSavePhoto()) {
                    photoPath = "${StorageUtils.getExternalFilesDirPath(MyApplication.getAppContext())}/picture"
                } else {
                    photoPath = AppConfig.getInstance().getDownloadPath()
                }
                
                val destPath = File(photoPath)
                
                if (!destPath.exists()) {
                    if (!destPath.mkdirs()) {
                        // If the folder cannot be made, the save fails with the failure toast.
                        emitter.onError(IOException("cannot create $photoPath"))
                        // return@create leaves only this lambda; onError has already ended the
                        // stream.
                        return@create
                    }
                }
                
                // The file is named by the current epoch time in milliseconds plus ".jpg".
                val fileName = "${System.currentTimeMillis()}.jpg"
                val destFile = File(destPath, fileName)
                
                // 复制文件
                FileCopier.copyFile(sourceFile.absolutePath, destFile.absolutePath)
                
                // 使用系统API保存
                if (AppConfig.getInstance().isFirstSavePhoto()) {
                    // Only on the first-save path is the copy inserted into MediaStore and
                    // announced with a media-scan broadcast; saves to the configured path only
                    // write the file.
                    MediaStore.Images.Media.insertImage(
                        activity.contentResolver,
                        destFile.absolutePath,
                        fileName,
                        null
                    )
                    
                    // 通知相册更新
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val uri = Uri.fromFile(File(destFile.path))
                    intent.data = uri
                    activity.sendBroadcast(intent)
                }
                
                // Only onNext is emitted on success; the subscriber turns this file into the
                // success toast.
                emitter.onNext(destFile)
            } catch (e: Exception) {
                // Failures are printed and end in the failure toast.
                e.printStackTrace()
                emitter.onError(e)
            }
        }
        
        // Work runs on the IO scheduler and the result is handled on the main thread; every error,
        // including the mkdirs one, maps to a null result and the failure toast.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: File? ->
                showSaveResult(result)
            }, { showSaveResult(null) })
    }
    
    /**
     * 显示保存结果
     */
    private fun showSaveResult(file: File?) {
        // Every onNext path passes a non-null file, so null here means the error callback ran.
        val message = if (file != null) "保存成功!" else "保存失败!"
        ToastUtils.showToast(message)
    }
}
