/*
 * Requests the version check endpoint and relays the result, or only the error's message, to a
 * ResultCallback.
 */
package com.zenlenia.ai.request

import com.zenlenia.ai.api.bean.CheckVersionBean
import com.zenlenia.ai.base.ResultCallback

/**
 *
 * 检查版本工具类
 *
 */
object VersionChecker {

    /**
     * Built once, from ApiClient.baseUrl, when the object is first used.
     */
    private val checkVersionUrl = ApiClient.baseUrl + "/app/common/checkVersion"

    fun checkVersion(
        listener: ResultCallback<CheckVersionBean>,
    ) {
        val request = ApiClient.request<CheckVersionBean>(checkVersionUrl)
        request.onSuccess {
            listener.onSuccess(it)
        }
        request.onError {
            listener.onError(it.message)
        }
        request.execute(CheckVersionBean::class.java)
    }

}
