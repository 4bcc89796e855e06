package com.zenlenia.ai.util

import android.annotation.SuppressLint
import android.view.View
import d.d.a.a.a
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
fun View.delayClick(time:Long=1, listener:View.OnClickListener){
    // throttleFirst passes the first click in each window of time seconds (default 1) and drops
    // the rest.
    a.a(this)
        .throttleFirst(time,TimeUnit.SECONDS).subscribe { listener.onClick(this) }
}
