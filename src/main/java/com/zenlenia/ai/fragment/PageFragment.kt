/*
 * Hosts a web page in a BaseWebView wrapped by a pull-to-refresh layout, loading the URL that
 * newInstance stores in the arguments. The page reloads on a pull gesture and whenever an
 * AccountPair event arrives over EventBus; the registration made in initView is undone in
 * onDestroy. onActivityResult turns chooser or picker results into file URIs and answers whichever
 * pending callback the web view holds. It prefers the multi-file callback over the single-URI one,
 * and then clears both.
 */
package com.zenlenia.ai.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.zenlenia.ai.R
import com.zenlenia.ai.base.BaseFragment
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.base.BaseWebView
import com.zenlenia.ai.binding.FragmentPageBinding
import com.zenlenia.ai.login.pair.AccountPair
import com.zenlenia.ai.jsbridge.WebChromeHelper
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PageFragment : BaseFragment<FragmentPageBinding, BaseViewModel<*>>() {

    /**
     * Read once on first use; a missing key gives an empty string and missing arguments give null.
     */
    private val webUrl by lazy {
        arguments?.getString(COMMON_WEB_URL, "")
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun initData() {
    }

    override fun initListener() {
        binding?.run {
            refreshLayout.setEnableLoadMore(false)
            // The refresh indicator is closed right after the reload is started, not when the page
            // finishes loading.
            refreshLayout.setOnRefreshListener {
                webView.refresh()
                refreshLayout.finishRefresh()
            }
        }
    }

    /**
     * Uses EventBus's default posting thread mode, so it runs on whichever thread posts the event;
     * the payload itself is ignored.
     */
    @Subscribe
    fun accountChangeEvent(pair: AccountPair?) {
        binding?.webView?.refresh()
    }

    override fun initView() {
        binding?.run {
            EventBus.getDefault().register(this@PageFragment)
            // The host activity must be an RxAppCompatActivity or this cast throws; the helper is
            // attached to the inner WebView and not kept.
            WebChromeHelper(activity as RxAppCompatActivity, webView.getmWebView())
            webView.setActivity(activity)
            webView.loadUrl(webUrl)
        }
    }

    override fun getLayoutId(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_page
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding?.run {
            // Request 10001 returns picker results; request 1 returns a plain intent with a single
            // data URI, and a cancelled picker is answered as one. Other codes return without
            // clearing the callbacks.
            if (requestCode == BaseWebView.SELECT_IMAGES_RESULTCODE && resultCode == Activity.RESULT_OK) {
                val selectList: List<LocalMedia> = PictureSelector.obtainSelectorList(data)
                var results: MutableList<Uri> = ArrayList()
                for (i in selectList.indices) {
                    val localMedia: LocalMedia = selectList.get(i)
                    if (!StringUtils.isTrimEmpty(localMedia.getAvailablePath())) {
                        var path = localMedia.getAvailablePath()
                        if (path.startsWith("content://")) {
                            val uri = Uri.parse(path)
                            val absoluteUri = UriUtils.uri2File(uri)
                            if (absoluteUri != null) {
                                path = absoluteUri.path
                            }
                        }
                        val uri: Uri = Uri.fromFile(File(path))
                        results.add(uri)
                    }
                }
                // The array callback receives every URI, while the single-URI callback gets only
                // the first. With three picked images and only the single-URI callback pending,
                // only the first image is delivered.
                if (results.isNotEmpty()) {
                    val filePathCallback = webView.getmFilePathCallback()
                    val uploadMessage = webView.getmUploadMessage()
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(results.toTypedArray())
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(results[0])
                    }
                } else if (webView.getmFilePathCallback() != null) {
                    webView.getmFilePathCallback().onReceiveValue(null)
                } else if (webView.getmUploadMessage() != null) {
                    webView.getmUploadMessage().onReceiveValue(null)
                }
            } else {
                if ((requestCode != BaseWebView.FILECHOOSER_RESULTCODE && requestCode != BaseWebView.SELECT_IMAGES_RESULTCODE) || binding == null) {
                    return
                }
                var uri: Uri? = null
                // A URI is taken only from a successful result that carries data; anything else is
                // handled as a cancellation.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.data
                }
                val filePathCallback = webView.getmFilePathCallback()
                val uploadMessage = webView.getmUploadMessage()
                if (uri == null) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null)
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null)
                    }
                    // Cleared here as well, because this return skips the common clearing at the
                    // end.
                    webView.setmFilePathCallback(null)
                    webView.setmUploadMessage(null)
                    return
                }
                // The URI must resolve to a local file; if it doesn't, path stays empty, result is
                // null and the pending callback receives null.
                val absoluteUri = UriUtils.uri2File(uri)
                var path = ""
                if (absoluteUri != null) {
                    path = absoluteUri.path
                }
                val result = if (!StringUtils.isTrimEmpty(path)) arrayOf<Uri>(Uri.fromFile(File(path))) else null
                if (result != null) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(result)
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result[0])
                    }
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null)
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null)
                }
            }
            // Every handled result clears both callbacks, so a later chooser call isn't answered
            // through a stale callback.
            webView.setmFilePathCallback(null)
            webView.setmUploadMessage(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    /**
     * Empties viewCache when the view is destroyed, while the fragment itself may live on until
     * onDestroy.
     */
    override fun releaseResources() {
        viewCache.clear()
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes it, and webUrl, which reads it.
         */
        const val COMMON_WEB_URL: String = "WebFragment_WEBURL"

        fun newInstance(url: String): PageFragment {
            val fragment = PageFragment()
            val bundle = Bundle()
            bundle.putString(COMMON_WEB_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
