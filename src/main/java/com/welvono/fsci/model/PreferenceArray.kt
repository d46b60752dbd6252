/*
 * Wraps a mutable list of PreferenceData entries; data class equality compares list contents.
 */
package com.welvono.fsci.model

data class PreferenceArray(val preferences: ArrayList<PreferenceData>)
