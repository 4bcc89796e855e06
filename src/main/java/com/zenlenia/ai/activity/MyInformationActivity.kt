/*
 * Profile page that fills in the phone number, name and avatar from the current account, and
 * closes on the back icon.
 */
package com.zenlenia.ai.activity

import android.os.Bundle
import com.zenlenia.ai.R
import com.zenlenia.ai.base.BaseActivity
import com.zenlenia.ai.base.BaseViewModel
import com.zenlenia.ai.binding.BaseTwoImageTwoTextBinding
import com.zenlenia.ai.glide.GlideImageLoader
import com.zenlenia.ai.request.AccountManager
import com.zenlenia.ai.util.delayClick

class MyInformationActivity : BaseActivity<BaseTwoImageTwoTextBinding, BaseViewModel<*>>() {
    override fun loadViewLayout(savedInstanceState: Bundle?): Int {
        return R.layout.activity_my_information
    }

    override fun initEvent() {
        super.initEvent()
        binding?.let {mBinding ->
            mBinding.ivBack.delayClick {
                finish()
            }
        }
    }

    override fun initData() {
        super.initData()
        binding?.let { mBinding ->
            val account = AccountManager.currentAccount
            // With no signed-in account, the views keep their layout defaults and no image load is
            // started.
            if (account != null) {
                mBinding.tvPhone.text = account.mobileNo
                mBinding.tvName.text = account.name
                // The avatar is loaded from the account's faceUrl into ivHead, with this activity
                // as the loading context.
                GlideImageLoader.getInstance()
                    .loadImage(
                        this,
                        mBinding.ivHead,
                        account.faceUrl,
                    )
            }
        }
    }
}
