/*
 * Shows a list of images full screen, opening and closing with a fade-and-bounds scene transition.
 * The static start caches an optional placeholder and packs the image list and tapped index into
 * extras. initView reads them back, closes at once on an empty list, and hands the list to a
 * BigImageFragment added into the container. initEvent hooks the fragment's page listener to keep
 * currentPos current, but only if initView has already created the fragment. onDestroy drops the
 * cached placeholder.
 */
package com.zenlenia.ai.activity

import android.app.Activity
import android.app.ActivityOptions
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.TransitionSet
import com.gyf.immersionbar.ImmersionBar
import com.zenlenia.ai.R
import com.zenlenia.ai.base.BaseActivity
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.binding.FrameContainerBinding
import com.zenlenia.ai.bean.ImagesBean
import com.zenlenia.ai.fragment.BigImageFragment
import com.zenlenia.ai.preview.PhotoPagerAdapter
import com.zenlenia.ai.util.ActivityNav
import java.io.Serializable

class BigImageActivity : BaseActivity<FrameContainerBinding, BaseViewModel<*>>() {
    private var imgs: List<ImagesBean> = ArrayList()
    /**
     * Index of the page on screen, set by the fragment's page listener; onDestroy uses the launch
     * position from the intent, not this value.
     */
    private var currentPos = 0
    companion object {
        fun start(
            activity: Activity?,
            headImgs: List<ImagesBean>,
            pos: Int,
            placeholder: BitmapDrawable?
        ) {
            // The placeholder is cached under the tapped image's original path so the pager can
            // draw it while the full image loads; onDestroy removes that entry again.
            placeholder?.let {
                PhotoPagerAdapter.placeholderCache.put(headImgs[pos].originalPath, it)
            }
            // A scene-transition bundle without shared elements makes the launch play the window
            // enter transition that initView installs.
            val transitionBundle = ActivityOptions
                .makeSceneTransitionAnimation(activity)
                .toBundle()

            val intent = Bundle().also {
                // The cast succeeds only when the passed list is itself Serializable, such as an
                // ArrayList; another list type throws ClassCastException here.
                it.putSerializable("images", headImgs as Serializable)
                it.putInt("position", pos)
            }
            ActivityNav.startActivityWithOptions(
                activity,
                BigImageActivity::class.java,
                false,
                intent,
                transitionBundle
            )
        }
    }

    override fun loadViewLayout(savedInstanceState: Bundle?): Int {
        return R.layout.activity_big_img
    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .statusBarColor(R.color.black)
            .statusBarDarkFont(false)
            .init()

        // One 300 ms set of clip, transform, bounds and fade changes serves as both the enter and
        // the exit transition.
        val slide = TransitionSet().apply {
            addTransition(ChangeClipBounds()) // 确保这个也被添加
            addTransition(ChangeTransform())
            addTransition(ChangeBounds())
            addTransition(Fade())
            duration = 300
        }

        window.enterTransition = slide
        window.exitTransition  = slide

        binding?.let { binding ->
            imgs = intent.getSerializableExtra("images") as List<ImagesBean>
            // An empty list closes the screen before any fragment is added, so the pager never
            // sees zero pages.
            if (imgs.isEmpty()) {
                finish()
                return
            }
            currentPos = intent.getIntExtra("position", 0)

            val args = Bundle().apply {
                putInt("position", currentPos)
                // start never puts these flags, so a screen opened through it gets true for both
                // wallpaper and download.
                putBoolean("showWallpaper", intent.getBooleanExtra("showWallpaper", true))
                putBoolean("showDownload", intent.getBooleanExtra("showDownload", true))
                putSerializable("images", imgs as Serializable)
            }
            bigImageFragment = BigImageFragment.newInstance(args)
            bigImageFragment?.let {
                // The current time in milliseconds is the fragment's tag, which differs on each
                // add.
                supportFragmentManager.beginTransaction()
                    .add(
                        binding.container.id,
                        it,
                        System.currentTimeMillis().toString()
                    )
                    .show(it)
                    .commit()
            }
        }


    }

    private var bigImageFragment: BigImageFragment? = null

    override fun initEvent() {
        super.initEvent()
        binding?.let {
            bigImageFragment?.pageChangeListener = object : BigImageFragment.PageChangeListener {
                override fun onPageSelected(position: Int) {
                    currentPos = position
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The size check guards imgs when the screen was closed before any images were loaded;
        // the placeholder was cached under the image the screen was started on.
        if (imgs.isNotEmpty())
            imgs.getOrNull(intent.getIntExtra("position", 0))?.let { PhotoPagerAdapter.placeholderCache.remove(it.originalPath) }
    }



}
