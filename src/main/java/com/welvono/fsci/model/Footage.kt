/*
 * A serializable wrapper that holds a list of footage entries.
 */
package com.welvono.fsci.model

import kotlinx.serialization.Serializable

@Serializable
data class Footage(val footage: List<FootageItem>)
