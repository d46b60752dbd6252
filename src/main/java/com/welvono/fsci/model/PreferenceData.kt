/*
 * Holds one preference as key, data type name and value, all kept as strings.
 */
package com.welvono.fsci.model

data class PreferenceData(val key: String, val dataType: String, val value: String)
