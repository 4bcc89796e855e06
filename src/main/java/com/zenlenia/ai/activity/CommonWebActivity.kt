package com.zenlenia.ai.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.zenlenia.ai.R
import com.zenlenia.ai.base.BaseActivity
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.base.BaseWebView
import com.zenlenia.ai.base.MyApplication
import com.zenlenia.ai.binding.WebRefreshBinding
import com.zenlenia.ai.jsbridge.WebChromeHelper
import com.zenlenia.ai.util.ActivityNav
import com.zenlenia.ai.util.KeyboardListener
import com.zenlenia.ai.util.delayClick
import java.io.File

class CommonWebActivity : BaseActivity<WebRefreshBinding, BaseViewModel<*>>(),
    BaseWebView.TitleCallback {
    /**
     * Null when the caller passed no URL extra.
     */
    private val webUrl by lazy { intent.getStringExtra(COMMON_WEB_URL) }
    private val enableRefresh by lazy { intent.getBooleanExtra(COMMON_ENABLE_REFRESH, false) }

    companion object {
        const val COMMON_WEB_URL = "CommonWebActivity_WEBURL"
        const val COMMON_ENABLE_REFRESH = "COMMON_ENABLE_REFRESH"
        fun start(url: String, enableRefresh: Boolean) {
            val bundle = Bundle().also {
                it.putString(COMMON_WEB_URL, url)
                it.putBoolean(COMMON_ENABLE_REFRESH, enableRefresh)
            }
            ActivityNav.startActivity(
                MyApplication.getAppContext(),
                CommonWebActivity::class.java,
                false,
                bundle
            )
        }
    }

    override fun loadViewLayout(savedInstanceState: Bundle?): Int {
        return R.layout.activity_common_web
    }

    override fun initEvent() {
        super.initEvent()
        binding?.let { mBinding ->
            mBinding.backButton.delayClick {
                finish()
            }
            // Pull-to-refresh reloads the page and ends the spinner at once, without waiting for
            // the load to finish.
            mBinding.refreshLayout.setOnRefreshListener {
                mBinding.webView.refresh()
                mBinding.refreshLayout.finishRefresh()
            }
        }
    }

    override fun initView() {
        binding?.let { mBinding ->
            val webView = mBinding.webView.getmWebView()
            WebChromeHelper(this, webView)
            mBinding.webView.setActivity(this)
            ImmersionBar.with(this)
                .statusBarColor(R.color.color_F7F7F7)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
            // Kept in a field so onDestroy can release what install set up.
            keyBoardListener = KeyboardListener.attach(this)
            keyBoardListener?.install()
            mBinding.webView.setTitleCallBack(this)
            mBinding.webView.loadUrl(webUrl)
            mBinding.refreshLayout.setEnableLoadMore(false)
            // Load-more is always off, and pull-to-refresh is on only when the caller asked for
            // it.
            mBinding.refreshLayout.setEnableRefresh(enableRefresh)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding?.let { binding ->
            // 图片选择结果
            if (requestCode == BaseWebView.SELECT_IMAGES_RESULTCODE && resultCode == RESULT_OK) {
                val selectList = PictureSelector.obtainSelectorList(data)
                val uriList = ArrayList<Uri>()
                for (media in selectList) {
                    // Items with a blank path are skipped, so uriList may end up shorter than the
                    // selection, or empty.
                    if (StringUtils.isTrimEmpty(media.availablePath)) continue
                    val path: String = if (media.availablePath.startsWith("content://")) {
                        val uri = media.availablePath.toUri()
                        UriUtils.uri2File(uri)?.path ?: media.availablePath
                    } else {
                        media.availablePath
                    }
                    val file = File(path)
                    val fileUri = file.toUri()
                    uriList.add(fileUri)
                }

                // The multi-URI callback gets every URI, while the single-URI callback gets only
                // the first. With nothing usable, the pending callback is answered with null so
                // the page's chooser request is closed out.
                if (uriList.isNotEmpty()) {
                    val newArray = uriList.toTypedArray()
                    val filePathCallback = binding.webView.getmFilePathCallback()
                    val uploadMessage = binding.webView.getmUploadMessage()
                    if (null != filePathCallback) {
                        filePathCallback.onReceiveValue(newArray)
                    } else if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(uriList[0])
                    }
                } else if (binding.webView.getmFilePathCallback() != null) {
                    binding.webView.getmFilePathCallback().onReceiveValue(null)
                } else if (binding.webView.getmUploadMessage() != null) {
                    binding.webView.getmUploadMessage().onReceiveValue(null)
                }

                // Both callbacks are cleared after answering, so a later result cannot reach a
                // request that is already finished.
                binding.webView.setmFilePathCallback(null)
                binding.webView.setmUploadMessage(null)
                return
            }

            // Request code 1 is the system file chooser; a cancelled picker (10001) is answered as
            // one; any other code is ignored.
            if ((requestCode != BaseWebView.FILECHOOSER_RESULTCODE && requestCode != BaseWebView.SELECT_IMAGES_RESULTCODE) || this.binding == null)
                return

            // A URI is taken only on RESULT_OK with data present, so a cancelled chooser falls
            // into the null branch below.
            val uri: Uri? = if (data != null && resultCode == RESULT_OK) data.data else null
            val filePathCallback = binding.webView.getmFilePathCallback()
            val uploadMessage = binding.webView.getmUploadMessage()
            if (uri == null) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null)
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null)
                }
                binding.webView.setmFilePathCallback(null)
                binding.webView.setmUploadMessage(null)
                return
            }
            // 将 content:// URI 转换为实际的文件路径
            val filePath = UriUtils.uri2File(uri)?.path ?: ""
            // A URI that resolves to no file path gives a null array instead of a URI the page
            // cannot read.
            val uriArray: Array<Uri>? = if (!StringUtils.isTrimEmpty(filePath)) {
                val file = File(filePath)
                val fileUri = file.toUri() // 此处的 fileUri 已经包含 file:// 协议
                arrayOf(fileUri)
            } else {
                null
            }

            // When the URI cannot be resolved to a path, the page is answered with null, as for a
            // cancel, and the callbacks are cleared.
            if (null == uriArray) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null)
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null)
                }
                binding.webView.setmFilePathCallback(null)
                binding.webView.setmUploadMessage(null)
                return
            }


            // The same split applies as for picked images: the multi-URI callback gets the array
            // and the single-URI callback its only element.
            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(uriArray)
            } else if (null != uploadMessage) {
                uploadMessage.onReceiveValue(uriArray[0])
            }
            binding.webView.setmFilePathCallback(null)
            binding.webView.setmUploadMessage(null)
        }
    }

    private var keyBoardListener: KeyboardListener? = null
    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed before the binding is unbound, and the keyboard listener is
        // released with them.
        binding?.let { mBinding ->
            mBinding.webView.getmWebView().destroy()
            keyBoardListener?.release()
            mBinding.unbind()
        }
    }

    /**
     * Blank or whitespace-only titles leave the current header text unchanged.
     */
    override fun showTitle(title: String) {
        if (!StringUtils.isTrimEmpty(title)) {
            binding?.titleText?.text = title
        }
    }
}
