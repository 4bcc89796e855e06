/*
 * Shows the signed-in account's name and avatar and the app version on a profile screen, and
 * routes taps on its rows to login, settings, customer service or the history page. It registers
 * with EventBus in initView and unregisters in onDestroy, so account-change events reach
 * refreshAccountInfo; that method also runs on onResume and whenever the fragment becomes visible.
 * Head and history taps read AccountManager.currentAccount and open LoginActivity when it is null.
 */
package com.zenlenia.ai.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlenia.ai.R
import com.zenlenia.ai.activity.CommonWebActivity
import com.zenlenia.ai.activity.SettingActivity
import com.zenlenia.ai.base.BaseFragment
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.binding.CardItemBinding
import com.zenlenia.ai.glide.GlideImageLoader
import com.zenlenia.ai.login.LoginActivity
import com.zenlenia.ai.login.pair.AccountPair
import com.zenlenia.ai.request.ApiClient
import com.zenlenia.ai.request.AccountManager
import com.zenlenia.ai.util.AppUtils
import com.zenlenia.ai.util.StatusBarUtils
import com.zenlenia.ai.util.delayClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description: <我的><br></br>
 */
class MineFragment : BaseFragment<CardItemBinding, BaseViewModel<*>>() {


    override fun initView() {
        // With no binding nothing is set up, the EventBus registration included.
        binding ?: return
        EventBus.getDefault().register(this)

        val statusBarHeight: Float = StatusBarUtils.getStatusBarHeight(context)
        val layoutParams: ConstraintLayout.LayoutParams =
            binding!!.icon.layoutParams as ConstraintLayout.LayoutParams
        // Moves the icon down by the status bar height, e.g. a 16 px margin plus a 24.0 height
        // gives 40; toInt truncates the Float sum.
        layoutParams.topMargin = (layoutParams.topMargin + statusBarHeight).toInt()
        binding!!.icon.layoutParams = layoutParams

        binding!!.subtitleText.text = "画室助手 V" + AppUtils.getAppVersionName()
    }

    override fun initData() {}


    override fun getLayoutId(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_min
    }

    override fun initListener() {
        binding ?: return
        // Each row is wired through delayClick with a method reference.
        binding!!.viewHead.delayClick(listener = this::onHeadClick)
        binding!!.rlSetting.delayClick(listener = this::onSettingClick)
        binding!!.rlService.delayClick(listener = this::onServiceClick)
        binding!!.rlHistory.delayClick(listener = this::onHistoryClick)
    }

    private fun onHeadClick(view: View) {
        // With an account present the head tap does nothing.
        if (AccountManager.currentAccount == null) {
            openActivity(LoginActivity::class.java, null)
        }
    }

    private fun onSettingClick(view: View) {
        openActivity(SettingActivity::class.java, null)
    }

    private fun onServiceClick(view: View) {
        AppUtils.openWeChatCustomerService(context)
    }

    private fun onHistoryClick(view: View) {
        // Without an account the login screen opens and the history page is not reached.
        if (AccountManager.currentAccount == null) {
            openActivity(LoginActivity::class.java, null)
            return
        }
        // The history page is the H5 base URL with "/mine/history" appended.
        CommonWebActivity.start(ApiClient.h5Url + "/mine/history", true)

    }


    private fun refreshAccountInfo() {
        binding ?: return
        val currentAccount = AccountManager.currentAccount

        // No account: placeholder title and the bundled avatar drawable; otherwise the name and
        // the face URL loaded through GlideImageLoader.
        if (currentAccount == null) {
            binding!!.titleText.setText("未登录")
            binding!!.cover.setImageResource(R.drawable.avatar)
            return
        }

        binding!!.titleText.setText(currentAccount.getName())
        GlideImageLoader.getInstance().loadImage(context, binding!!.cover, currentAccount.getFaceUrl())
    }

    /**
     * 账户切换
     */
    @Subscribe
    fun accountChangeEvent(info: AccountPair?) {
        // The payload is ignored; the account is re-read from AccountManager.
        refreshAccountInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes only when the view exists and the fragment is being shown, not when it is
        // hidden.
        if (binding == null || !isVisibleToUser) {
            return
        }
        refreshAccountInfo()
    }

    override fun onResume() {
        super.onResume()
        // Also refreshes when the host resumes, e.g. after returning from LoginActivity.
        refreshAccountInfo()
    }
}
