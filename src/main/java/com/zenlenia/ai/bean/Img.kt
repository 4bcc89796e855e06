/*
 * Serializable image record whose defaults let one be built without any arguments.
 */
package com.zenlenia.ai.bean

import java.io.Serializable

data class Img(
    var pid: Long = 0L,
    var url: String = "",
    var auditMsg: String = "", // 审核消息
    var upscale: Boolean = false, // 高清放大
) : Serializable
