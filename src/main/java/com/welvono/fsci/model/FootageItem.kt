/*
 * A serializable footage entry with optional gif, premium flag and tags.
 */
package com.welvono.fsci.model

import kotlinx.serialization.Serializable

@Serializable
data class FootageItem(val thumbnail: String, val video: String, val gif: String?=null, val premium: Boolean=false, val tags: String="")
