/*
 * Serializable data class wrapping a list of background name strings.
 */
package com.welvono.preference.model

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundList(
        val backgrounds : ArrayList<String>
)
