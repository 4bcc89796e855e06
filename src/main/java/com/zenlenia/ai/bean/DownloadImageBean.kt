/*
 * Serializable holder for an image URL, so it can travel in Intent extras.
 */
package com.zenlenia.ai.bean

import java.io.Serializable

data class DownloadImageBean(
    var url: String,
) : Serializable
