package com.zenlenia.ai.activity

import android.os.Bundle
import android.view.View
import com.azhon.appupdate.manager.DownloadManager
import com.lzy.okgo.OkGo
import com.zenlenia.ai.R
import com.zenlenia.ai.api.bean.CheckVersionBean
import com.zenlenia.ai.base.BaseActivity
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.binding.BaseThreeRelativeLayoutBinding
import com.zenlenia.ai.g.ViewClickListener
import com.zenlenia.ai.login.LoginActivity
import com.zenlenia.ai.login.api.LoginApi
import com.zenlenia.ai.request.AccountManager
import com.zenlenia.ai.request.VersionChecker
import com.zenlenia.ai.util.AppUtils
import com.zenlenia.ai.util.ToastUtils
import com.zenlenia.ai.util.singleClick
import com.zenlenia.ai.widget.CustomDialog
import org.json.JSONObject

class SettingActivity : BaseActivity<BaseThreeRelativeLayoutBinding, BaseViewModel<*>>() {
    override fun loadViewLayout(bundle: Bundle?): Int {
        return R.layout.activity_setting
    }

    override fun initEvent() {
        super.initEvent()
        val binding = this.binding
        if (binding != null) {
            binding.ivBack.singleClick {
                finish()
            }
            binding.rlMyInformation.singleClick {
                if (AccountManager.currentAccount == null) {
                    startActivity(LoginActivity::class.java)
                } else {
                    startActivity(MyInformationActivity::class.java)
                }
            }

            binding.rlLoginOut.singleClick {
                val builder: CustomDialog.Builder = CustomDialog.Builder(this@SettingActivity)
                builder.setMessage("提醒")
                builder.setSubTitle("是否退出登录")
                builder.useCustomView()
                builder.setLeftText("取消")
                builder.setRightColor(2131099728)
                builder.setRightText("确认")
                builder.setLeftColor(2131099748)
                builder.setListener(object : ViewClickListener {
                    override fun onFirstClick(view: View?) {
                        LoginApi.getInstance().logout { response ->
                            logoutSuccessResult(this@SettingActivity, response)
                        }
                    }

                    override fun onSecondClick(view: View?) {
                    }
                })
                val dialog: CustomDialog = builder.create()
                dialog.show()
            }

            binding.rlCheckVersion.singleClick {
                checkVersion()
            }
        }
    }

    override fun initView() {
        super.initView()
        val binding = this.binding
        if (binding != null) {
            if (AccountManager.currentAccount == null) {
                binding.rlLoginOut.visibility = View.GONE
            }
        }
    }

    private fun checkVersion() {
        VersionChecker.check { bean -> checkVersionResult(this, bean) }
    }

    companion object {
        private fun checkVersionResult(activity: SettingActivity, bean: CheckVersionBean?) {
            if (bean != null && AppUtils.isVersionNewer(bean.version, AppUtils.getAppVersionName())) {
                val builder: DownloadManager.Builder = DownloadManager.Builder(activity)
                val appName: String = activity.resources.getString(R.string.app_name)
                builder.b(appName)
                builder.d(bean.version)
                builder.c(bean.url)
                builder.E(R.mipmap.icon_app)
                builder.f(bean.force)
                builder.b("msjai.apk")
                builder.a(bean.description)
                val manager: DownloadManager = builder.e()
                manager.download()
            } else {
                ToastUtils.show("当前已是最新版本")
            }
        }

        private fun logoutSuccessResult(activity: SettingActivity, response: JSONObject?) {
            OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie()
            AccountManager.refresh()
            activity.finish()
        }
    }
}
