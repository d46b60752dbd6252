/*
 * A serializable settings record that holds only a numeric id.
 */
package com.welvono.fsci.model

import kotlinx.serialization.Serializable

@Serializable
data class IncallButtonsSettings(val id: Long)
