/*
 * Throttles a view's clicks so the listener fires on the first click and ignores further clicks
 * for the given seconds, one by default.
 */
package com.zenlenia.ai.util

import android.annotation.SuppressLint
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
fun View.delayClick(time:Long=1, listener:View.OnClickListener){
    RxView.clicks(this)
        .throttleFirst(time,TimeUnit.SECONDS).subscribe { listener.onClick(this) }
}
