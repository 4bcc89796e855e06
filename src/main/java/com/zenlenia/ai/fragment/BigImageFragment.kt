/*
 * Shows a swipeable full-screen gallery of the ImagesBean items passed in the fragment arguments,
 * with a page counter, a back button that finishes the host activity and an optional download
 * button. initView copies the argument list into images, which the lazily built PhotoPagerAdapter
 * pages through. It keeps currentPosition in step with the pager, so download and
 * refreshCurrentPhoto act on the visible photo. BooleanFlag events from EventBus fade the left
 * tool panel in or out, and a download tap is ignored while that panel is fully hidden; the
 * EventBus registration made in initView is undone in onDestroy.
 */
package com.zenlenia.ai.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.zenlenia.ai.R
import com.zenlenia.ai.base.BaseFragment
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.binding.PagerLayoutBinding
import com.zenlenia.ai.bean.ImagesBean
import com.zenlenia.ai.util.BooleanFlag
import com.zenlenia.ai.preview.PhotoPagerAdapter
import com.zenlenia.ai.util.ImageDownloader
import com.zenlenia.ai.util.delayClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BigImageFragment : BaseFragment<PagerLayoutBinding, BaseViewModel<*>>() {

    /**
     * Index of the page on screen; it starts from the "position" argument, is updated by the page
     * listener and is the index download uses into images.
     */
    private var currentPosition = 0
    /**
     * When set, download taps are handed to this listener with the pager's current item instead of
     * downloading here.
     */
    private var downloadListener: DownloadClickListener? = null
    val viewCache = mutableMapOf<Int, View>()
    private val images = mutableListOf<ImagesBean>()
    var pageChangeListener : PageChangeListener? = null
    /**
     * Read from the "showDownload" argument, default true; it only decides whether the download
     * button is visible.
     */
    private var showDownload = true

    companion object {
        /**
         * Arguments must carry a serializable "images" list and may carry "position" and
         * "showDownload"; the bundle is stored as given.
         */
        fun newInstance(bundle: Bundle?): BigImageFragment {
            return BigImageFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initListener() {
        binding?.run {
            // A tap counts only while the left panel is visible; at alpha 0 the panel was faded
            // out by updateToolView, so the hidden button does nothing.
            ivDownload.delayClick {
                if(leftPanel.alpha == 0f){
                    return@delayClick
                }
                if (downloadListener != null) {
                    downloadListener?.onDownloadClick(viewPager.currentItem)
                } else {
                    checkPermissionAndDownload()
                }
            }
            ivReturn.delayClick {
                activity?.finish()
            }
        }
    }

    override fun getLayoutId(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_big_image
    }

    override fun initData() {
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        //图片
        val imageBean = arguments?.getSerializable("images") as MutableList<ImagesBean>?
        currentPosition = arguments?.getInt("position", 0)!!

        showDownload = arguments?.getBoolean("showDownload", true)!!
        // An absent or empty list finishes the host activity and returns before the pager is set
        // up.
        if(!imageBean.isNullOrEmpty()){
            images.addAll(imageBean)
        }else{
            activity?.finish()
            return
        }
        binding?.run {
            // With a single image no counter is written here, though page changes still write one.
            if(imageBean.size > 1){
                titleText.text = "${currentPosition + 1}/${images.size}"
            }

            viewPager.adapter = adapter
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    // Work is done only on a real page change: the newly selected photo's scale is
                    // reset to 1 and it is refreshed. Example: swiping from the first to the
                    // second of five images sets currentPosition to 1, notifies pageChangeListener
                    // with 1 and shows "2/5".
                    if(position != currentPosition){
                        currentPosition = position
                        pageChangeListener?.onPageSelected(position)
                        val photo = adapter.getPhotoView(currentPosition)
                        photo?.setmScale(1f)
                        refreshCurrentPhoto()
                    }
                    currentPosition = position
                    titleText.text = "${position + 1}/${images.size}"
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            // Position 0 is already the pager's default, and an index outside the list is not
            // applied, so the pager stays on the first page.
            if (currentPosition > 0 && currentPosition < images.size) {
                viewPager.currentItem = currentPosition
            }

            ivDownload.visibility = if (showDownload) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        binding?.viewPager?.adapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    override fun releaseResources() {
        viewCache.clear()
    }

    fun download() {
        // A blank format is filled in from what the displayed photo holds: a GifDrawable gives
        // "image/gif" and anything else "image/jpeg". If the page view is unavailable, the format
        // stays blank.
        if(StringUtils.isTrimEmpty(images[currentPosition].format)){
            val view = adapter.getPhotoView(currentPosition)
            if(view != null){
                if(view.drawable is GifDrawable){
                    images[currentPosition].format = "image/gif"
                }else{
                    images[currentPosition].format = "image/jpeg"
                }
            }
        }

        // rightPanel is shown while the download is prepared and hidden by either callback;
        // onStart posts to the main thread, while onSuccess sets it directly.
        binding?.rightPanel?.visibility = View.VISIBLE
        ImageDownloader(activity,  object : ImageDownloader.DownloadCallback {
            override fun onStart() {
                GlobalScope.launch(Dispatchers.Main){
                    binding?.rightPanel?.visibility = View.GONE
                }
            }

            override fun onSuccess(path: String) {
                binding?.rightPanel?.visibility = View.GONE
            }

        }).downloadImage(images[currentPosition])
    }

    private fun checkPermissionAndDownload() {
        // From API 23 on, a missing context or an ungranted WRITE_EXTERNAL_STORAGE permission
        // triggers a runtime request with code 1 and returns without downloading. Older versions
        // download at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val context = context
            if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                activity?.let {
                    ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                }
                return
            }
        }
        download()
    }

    interface DownloadClickListener {
        fun onDownloadClick(position: Int)
    }

    interface PageChangeListener {
        fun onPageSelected(position: Int)
    }

    fun animateAlpha(view: View?, show: Boolean) {
        if (view == null) {
            return
        }
        // Only settled states animate: fading in needs alpha exactly 0 and fading out needs
        // exactly 1, so a call made mid-fade, say at alpha 0.5, is ignored.
        val alpha = if (show) {
            // 淡入：0 → 1
            if (view.alpha == 0f) {
                floatArrayOf(0f, 1f)
            } else {
                return
            }
        } else {
            if (view.alpha == 1f) {
                floatArrayOf(1f, 0f)
            } else {
                return
            }
            // 淡出：1 → 0
        }

        val animator = ObjectAnimator.ofFloat(view, "alpha", *alpha).apply {
            duration = 100
        }
        animator.start()
    }

    /**
     * First used in initView after images is filled, so the adapter is created with the loaded
     * list and the fragment's context.
     */
    private val adapter by lazy { PhotoPagerAdapter(context, images) }

    /**
     * Asks the page view at currentPosition to refresh; nothing happens once the binding is gone.
     */
    fun refreshCurrentPhoto() {
        if (binding != null) {
            val view = adapter?.getPhotoView(currentPosition)
            view?.refresh()
        }
    }

    /**
     * Runs on the main thread; a true value fades the left panel in and false fades it out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateToolView(event: BooleanFlag) {
        binding?.let {
            animateAlpha(it.leftPanel, event.value)
        }
    }
}
