/*
 * Home screen with three tabs, a web page, a package web page and the mine page, held in a
 * ViewPager that cannot be swiped. Bottom-bar clicks call changeTab, which moves the pager and
 * restyles the bar and status bar for the chosen tab. On start, a version check runs unless the
 * date stored in AppConfig is today. onVersionChecked starts an update download when the server's
 * version is newer. Back exits the app only when pressed twice within two seconds.
 */
package com.zenlenia.ai.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.azhon.appupdate.manager.DownloadManager
import com.gyf.immersionbar.ImmersionBar
import com.zenlenia.ai.R
import com.zenlenia.ai.base.BaseActivity
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.binding.BaseViewPagerBinding
import com.zenlenia.ai.fragment.MineFragment
import com.zenlenia.ai.fragment.PageFragment
import com.zenlenia.ai.fragment.WebFragment
import com.zenlenia.ai.manager.AppConfig
import com.zenlenia.ai.manager.AppManager
import com.zenlenia.ai.preview.FragmentListAdapter
import com.zenlenia.ai.request.ApiClient
import com.zenlenia.ai.request.VersionChecker
import com.zenlenia.ai.util.AppUtils
import com.zenlenia.ai.util.ToastUtils
import com.zenlenia.ai.api.bean.CheckVersionBean
import com.zenlenia.ai.util.delayClick
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MainActivity : BaseActivity<BaseViewPagerBinding, BaseViewModel<*>>() {
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Time of the last Back press that showed the exit hint; zero at start, so the first press
     * always shows it.
     */
    private var exitTime: Long = 0
    override fun loadViewLayout(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    override fun initEvent() {
        super.initEvent()
        binding?.let {mBinding ->
            mBinding.llOne.delayClick(0L) {
                changeTab(0)
            }
            mBinding.llTwo.delayClick(0L) {
                changeTab(1)
            }
            mBinding.llThree.delayClick(0L) {
                changeTab(2)
            }
        }
    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_F7F7F7)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .init()
        binding?.let { _ ->
            fragments.add(WebFragment.newInstance(ApiClient.h5Url))
            fragments.add(PageFragment.newInstance("${ApiClient.h5Url}/package"))
            fragments.add(MineFragment())
            val fragmentAdapter = FragmentListAdapter(this.supportFragmentManager, fragments)
            binding?.let { mBinding ->
                mBinding.viewPager.adapter = fragmentAdapter
                mBinding.viewPager.setNoScroll(true)
                // With three pages and a limit of 3, no page is destroyed when the tab changes.
                mBinding.viewPager.offscreenPageLimit = 3
            }
            // The date is stored only when a newer, non-forced version is offered, so without such
            // an offer the check runs on every launch.
            val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val upgradeCheckDate = AppConfig.getInstance().upgradeCheckDate
            if (upgradeCheckDate != date) {
                checkVersion()
            }
        }
    }

    private fun changeTab(selectedTab: Int) {
        binding?.let { mBinding ->
            if (mBinding.viewPager.currentItem == selectedTab)
                return@let
            mBinding.viewPager.currentItem = selectedTab
            // Every tab is reset to its gray text and plain icon, and then only the selected tab
            // is highlighted below.
            mBinding.textOne.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textV2GrayColorLight
                )
            )
            mBinding.textTwo.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textV2GrayColorLight
                )
            )
            mBinding.textThree.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textV2GrayColorLight
                )
            )
            mBinding.imageOne.setImageResource(R.mipmap.nav_flower)
            mBinding.imageTwo.setImageResource(R.mipmap.nav_package)
            mBinding.imageThree.setImageResource(R.mipmap.mine)
            when (selectedTab) {
                0 -> {
                    ImmersionBar.with(this).statusBarColor(R.color.color_F7F7F7)
                        .statusBarDarkFont(true).fitsSystemWindows(false)
                        .transparentStatusBar().init()
                    mBinding.textOne.setTextColor(ContextCompat.getColor(this, R.color.pinkFF6FC5))
                    mBinding.imageOne.setImageResource(R.mipmap.nav_flower_click)
                }

                // The package tab fits system windows and keeps an opaque status bar, while tabs 0
                // and 2 draw under a transparent one.
                1 -> {
                    ImmersionBar.with(this).statusBarColor(R.color.color_F7F7F7)
                        .statusBarDarkFont(true).fitsSystemWindows(true).init()
                    mBinding.textTwo.setTextColor(ContextCompat.getColor(this, R.color.pinkFF6FC5))
                    mBinding.imageTwo.setImageResource(R.mipmap.nav_package_click)
                }

                2 -> {
                    ImmersionBar.with(this).statusBarColor(R.color.color_F7F7F7)
                        .statusBarDarkFont(true).fitsSystemWindows(false)
                        .transparentStatusBar().init()
                    mBinding.textThree.setTextColor(ContextCompat.getColor(this, R.color.pinkFF6FC5))
                    mBinding.imageThree.setImageResource(R.mipmap.mine_click)
                }
            }
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 物理（虚拟）按键处理
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val timeMillis = System.currentTimeMillis()
            // For example, a press at t shows the hint and sets exitTime to t. A second press at
            // t+1500 exits, while one at t+2500 shows the hint again.
            if (timeMillis - exitTime > 2000) {
                ToastUtils.showToast("再按一次退出程序!")
                exitTime = timeMillis
                return true
            } else {
                AppManager.getInstance().exitApp()
                return true
            }
        } else super.onKeyDown(keyCode, event)
    }
    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
    }

    private fun checkVersion() {
        VersionChecker.checkVersion(CheckVersionCallback(this))
    }

    companion object {
        @JvmStatic
        fun onVersionChecked(activity: MainActivity, bean: CheckVersionBean?) {
            if (bean != null) {
                val appVersion = AppUtils.getAppVersionName()
                val newVersion = AppUtils.isVersionNewer(bean.version,appVersion)
                if (newVersion) {
                    val manager = DownloadManager.Builder(activity)
                    manager.apkName(activity.resources.getString(R.string.app_name))
                    manager.apkVersionName(bean.version)
                    manager.apkUrl(bean.url)
                    manager.smallIcon(R.mipmap.icon_app)
                    manager.forcedUpgrade(bean.force)
                    manager.apkName("msjai.apk")
                    manager.apkDescription(bean.description)
                    manager.build().download()
                    // A forced update never records the date, so it is checked and offered again
                    // on the next launch.
                    if (!bean.force) {
                        AppConfig.getInstance()
                            .setUpgradeCheckDate(SimpleDateFormat("yyyy-MM-dd").format(Date()))
                    }
                }
            }
        }
    }
}
