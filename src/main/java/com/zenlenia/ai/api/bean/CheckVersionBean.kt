/*
 * Holds one version-check result: the version, its download URL, description, title and
 * forced-upgrade flag.
 */
package com.zenlenia.ai.api.bean

import java.io.Serializable

data class CheckVersionBean(
    var description: String = "",
    var force: Boolean = false,
    var title: String = "",
    var url: String = "",
    var version: String = ""
) : Serializable
