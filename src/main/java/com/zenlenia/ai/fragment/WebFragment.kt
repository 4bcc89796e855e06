/*
 * Hosts a WebView for a URL handed in through newInstance, with pull-to-refresh, a reload on
 * account change, and delivery of files picked for the page's file inputs. newInstance stores the
 * URL under COMMON_WEB_URL and the lazy webUrl reads it when initView loads the page. initView
 * registers with EventBus and onDestroy unregisters. onActivityResult handles two request codes, a
 * single Uri from the system chooser and a list from the picture selector, and answers whichever
 * of the webView's stored callbacks is set, the array-taking filePathCallback before the
 * single-Uri uploadMessage, then clears both.
 */
package com.zenlenia.ai.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.basic.PictureSelector
import com.zenlenia.ai.R
import com.zenlenia.ai.base.BaseFragment
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.base.BaseWebView
import com.zenlenia.ai.binding.WebViewBinding
import com.zenlenia.ai.jsbridge.WebChromeHelper
import com.zenlenia.ai.login.pair.AccountPair
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description: <通用H5页面><br></br>
 */
class WebFragment : BaseFragment<WebViewBinding, BaseViewModel<*>>() {


    companion object {
        /**
         * Argument key shared by newInstance and the webUrl reader.
         */
        const val COMMON_WEB_URL: String = "WebFragment_WEBURL"

        /**
         * 创建 WebFragment 实例。
         * @param weburl URL to load in the WebView.
         * @return WebFragment instance.
         */
        fun newInstance(weburl: String): WebFragment {
            val fragment = WebFragment()
            val args = Bundle()
            args.putString(COMMON_WEB_URL, weburl)
            fragment.setArguments(args)
            return fragment
        }
    }
    /**
     * 获取传递进来的 URL。
     * @return URL string.
     */
    private val webUrl: String? by lazy { getArguments()?.getString(COMMON_WEB_URL, "") }

    override fun initView() {
        binding ?: return
        EventBus.getDefault().register(this)

        // The host activity must be an RxAppCompatActivity, or this cast throws
        // ClassCastException.
        val rxAppCompatActivity = activity as RxAppCompatActivity

        // The helper is given the host activity and the inner WebView.
        WebChromeHelper(rxAppCompatActivity, binding!!.webView.getmWebView())
        binding!!.webView.setActivity(getActivity())
        // webUrl is null without arguments and empty when the key is absent.
        binding!!.webView.loadUrl(webUrl)
    }

    override fun initData() {}


    override fun getLayoutId(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_web
    }

    override fun initListener() {
        val binding = binding ?: return
        // Only pull-down refresh is enabled; load-more is turned off.
        binding.refreshLayout.setEnableLoadMore(false)

        binding.refreshLayout.setOnRefreshListener {
            // it is the RefreshLayout that fired.
            refreshWebView(binding, it)
        }
    }

    /**
     * 刷新webview
     */
    private fun refreshWebView(binding: WebViewBinding, refreshlayout: RefreshLayout) {
        binding.webView.refresh()
        // The spinner is finished as soon as refresh() returns, without waiting for the page to
        // load.
        binding.refreshLayout.finishRefresh()
    }

    /**
     * 账户切换
     */
    @Subscribe
    fun accountChangeEvent(info: AccountPair?) {
        // Events arriving after the view is gone are ignored.
        binding?.run {
            webView.refresh()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        binding ?: return
        when (requestCode) {
            // single file picked by the system chooser
            BaseWebView.FILECHOOSER_RESULTCODE -> {
                var imageUri: Uri? = null
                // The Uri is taken only for RESULT_OK with a non-null intent; anything else counts
                // as a cancel.
                if ((intent != null) && (resultCode == Activity.RESULT_OK)) {
                    imageUri = intent.data
                }
                val filePathCallback = binding!!.webView.getmFilePathCallback()
                val uploadMessage = binding!!.webView.getmUploadMessage()

                // On cancel the waiting callback gets null, so the page's file input can be used
                // again.
                if (imageUri == null) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null)
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null)
                    }
                    // Both callbacks are cleared so a later result cannot answer a request that is
                    // already done.
                    binding!!.webView.setmFilePathCallback(null)
                    binding!!.webView.setmUploadMessage(null)
                    return
                }

                // A picked Uri that resolves to no usable path yields no array, and the callback
                // is answered with null, as for a cancel.
                var newpath = UriUtils.uri2File(imageUri)?.path ?: ""
                // uriArray stays null when uri2File fails or gives a blank path.
                var uriArray: Array<Uri>? = null
                if (!StringUtils.isTrimEmpty(newpath)) {
                    uriArray = arrayOf(Uri.fromFile(File(newpath)))
                }

                if (uriArray != null) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(uriArray)
                    } else if (uploadMessage != null) {
                        // The single-Uri callback receives only the first element.
                        uploadMessage.onReceiveValue(uriArray[0])
                    }
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null)
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null)
                }
                // Cleared after every outcome of this branch.
                binding!!.webView.setmFilePathCallback(null)
                binding!!.webView.setmUploadMessage(null)
            }

            // images chosen with the picture selector
            BaseWebView.SELECT_IMAGES_RESULTCODE -> {
                val filePathCallback = binding!!.webView.getmFilePathCallback()
                val uploadMessage = binding!!.webView.getmUploadMessage()
                // Cancelled or empty selector results are answered with null, and the stored
                // callbacks are cleared.
                if ((intent == null) || (resultCode != Activity.RESULT_OK)) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null)
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null)
                    }
                    binding!!.webView.setmFilePathCallback(null)
                    binding!!.webView.setmUploadMessage(null)
                    return
                }

                val imageUriList = ArrayList<Uri>()
                // Reads the selected media entries from the selector's result intent.
                val select = PictureSelector.obtainSelectorList(intent)
                select.forEach {
                    // Entries with a blank availablePath are skipped.
                    if (!StringUtils.isTrimEmpty(it.availablePath)) {
                        var newpath = it.availablePath
                        if (newpath.startsWith("content://")) {
                            newpath =
                                UriUtils.uri2File(Uri.parse(newpath))?.path ?: newpath
                        }

                        var imageUri = Uri.fromFile(File(newpath))
                        imageUriList.add(imageUri)
                    }
                }

                // E.g. three selected with one blank path: filePathCallback gets an array of two,
                // and uploadMessage gets the first.
                if (imageUriList.isNotEmpty()) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(imageUriList.toTypedArray())
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(imageUriList[0])
                    }
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null)
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null)
                }
                // Cleared after every outcome of this branch.
                binding!!.webView.setmFilePathCallback(null)
                binding!!.webView.setmUploadMessage(null)
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
