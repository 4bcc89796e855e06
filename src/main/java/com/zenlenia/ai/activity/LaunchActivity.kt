/*
 * Launch screen that runs the app with the navigation bar hidden and a transparent status bar,
 * then decides where to go. If the privacy terms were already accepted, it starts the SDKs and
 * moves straight to MainActivity; otherwise it shows the privacy popup over its own layout.
 */
package com.zenlenia.ai.activity

import android.os.Bundle
import android.view.Gravity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenlenia.ai.R
import com.zenlenia.ai.base.BaseActivity
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.binding.PlainBinding
import com.zenlenia.ai.widget.PrivacyPopup
import com.zenlenia.ai.manager.AppConfig
import com.zenlenia.ai.manager.AppSdkManager

class LaunchActivity : BaseActivity<PlainBinding, BaseViewModel<*>>() {
    override fun loadViewLayout(savedInstanceState: Bundle?): Int {
        return R.layout.activity_launch
    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }

    override fun initData() {
        super.initData()
        binding?.let { mBinding ->
            if (AppConfig.getInstance().isAgreePrivacy) {
                // SDKs start only after consent is recorded. finish removes the launch screen so
                // Back from MainActivity does not return to it.
                AppSdkManager.INSTANCE.init()
                startActivity(MainActivity::class.java)
                finish()
                return
            }
            // Posting delays the popup until the root view is attached, because showAtLocation
            // needs the view's window token.
            mBinding.root.post {
                PrivacyPopup(this).showAtLocation(
                    mBinding.root,
                    Gravity.CENTER,
                    0,
                    0
                )
            }
        }
    }
}
