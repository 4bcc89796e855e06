/*
 * Serializable list of images plus a position, defaulting to empty and zero.
 */
package com.zenlenia.ai.bean

import java.io.Serializable

data class ViewLargeImagesBean(
    var imgs: List<Img> = emptyList(),
    var position: Int = 0,
) : Serializable
