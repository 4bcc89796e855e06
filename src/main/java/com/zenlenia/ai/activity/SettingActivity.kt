/*
 * Settings screen that sends the profile row to login or profile editing depending on whether an
 * account is signed in, confirms logout through a dialog, and checks for app updates. The base
 * class calls initView and initEvent during onCreate, after the binding is set, so the listeners
 * and row visibility are in place before the screen shows. The update check and logout are handed
 * to VersionChecker and LoginApi with callback objects built from this activity. The static
 * companion functions take the activity as a parameter and act on a version-check result or a
 * logout result.
 */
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
import com.zenlenia.ai.login.LoginActivity
import com.zenlenia.ai.login.api.LoginApi
import com.zenlenia.ai.request.AccountManager
import com.zenlenia.ai.request.VersionChecker
import com.zenlenia.ai.util.AppUtils
import com.zenlenia.ai.util.ToastUtils
import com.zenlenia.ai.util.delayClick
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
            binding.ivBack.delayClick {
                finish()
            }
            binding.rlMyInformation.delayClick {
                // The account is checked when the row is clicked, not when the screen is built, so
                // a login made after this screen opened is reflected here.
                if (AccountManager.currentAccount == null) {
                    startActivity(LoginActivity::class.java)
                } else {
                    startActivity(MyInformationActivity::class.java)
                }
            }

            binding.rlLoginOut.delayClick {
                // The dialog is titled "reminder" and asks whether to log out, with cancel on the
                // left and confirm on the right; SettingClickListener receives the button clicks.
                val builder: CustomDialog.Builder = CustomDialog.Builder(this@SettingActivity)
                builder.setMessage("提醒")
                builder.setSubTitle("是否退出登录")
                builder.useCustomView()
                builder.setLeftText("取消")
                builder.setRightColor(R.color.color_confirm)
                builder.setRightText("确认")
                builder.setLeftColor(R.color.color_text)
                builder.setListener(SettingClickListener(this@SettingActivity))
                val dialog: CustomDialog = builder.create()
                dialog.show()
            }

            binding.rlCheckVersion.delayClick {
                checkVersion()
            }
        }
    }

    override fun initView() {
        super.initView()
        val binding = this.binding
        if (binding != null) {
            // This check runs once during onCreate: with no signed-in account the logout row is
            // hidden, and it stays hidden until the activity is recreated.
            if (AccountManager.currentAccount == null) {
                binding.rlLoginOut.visibility = View.GONE
            }
        }
    }

    private fun checkVersion() {
        VersionChecker.checkVersion(SettingCheckVersionCallback(this))
    }

    companion object {
        @JvmStatic
        fun onVersionChecked(activity: SettingActivity, bean: CheckVersionBean?) {
            // Both a null result and a version that AppUtils.isVersionNewer does not accept
            // against the installed version name fall through to the "already the latest version"
            // toast.
            if (bean != null && AppUtils.isVersionNewer(bean.version, AppUtils.getAppVersionName())) {
                val builder: DownloadManager.Builder = DownloadManager.Builder(activity)
                val appName: String = activity.resources.getString(R.string.app_name)
                builder.apkName(appName)
                builder.apkVersionName(bean.version)
                builder.apkUrl(bean.url)
                builder.smallIcon(R.mipmap.icon_app)
                builder.forcedUpgrade(bean.force)
                builder.apkName("msjai.apk")
                builder.apkDescription(bean.description)
                val manager: DownloadManager = builder.build()
                manager.download()
            } else {
                ToastUtils.showToast("当前已是最新版本")
            }
        }

        @JvmStatic
        fun onLogoutClick(activity: SettingActivity, view: View?) {
            // The clicked view is not used; only the activity is needed to build the logout
            // callback.
            LoginApi.getInstance().logout(SettingInfoCallback(activity))
        }

        @JvmStatic
        fun onLogoutSuccess(activity: SettingActivity, response: JSONObject?) {
            // Cookies are cleared before AccountManager.refresh runs and the screen closes; the
            // response body is not read.
            OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie()
            AccountManager.refresh()
            activity.finish()
        }
    }
}
