/*
 * Thin typed wrappers over the app's default shared preferences, used by FSCIPreferenceService to
 * read and write single keys. Each setter opens a new editor, applies one change and commits it
 * synchronously before returning.
 */
package com.welvono.fsci.controller.service.preference

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

object PreferenceService {

    /**
     * A fresh editor per call keeps each setter's change independent of the others.
     */
    private fun getEditor(context: Context): SharedPreferences.Editor {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
    }

    fun setString(context: Context, key: String, value: String) {
        val editor = getEditor(context)
        editor.putString(key, value)
        editor.commit()
    }

    fun setBoolean(context: Context, key: String, value: Boolean) {
        val editor = getEditor(context)
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun setLong(context: Context, key: String, value: Long) {
        val editor = getEditor(context)
        editor.putLong(key, value)
        editor.commit()
    }

    fun setInt(context: Context, key: String, value: Int) {
        val editor = getEditor(context)
        editor.putInt(key, value)
        editor.commit()
    }

    fun getLong(context: Context, key: String, defaultValue: Long): Long
            = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue)

    /**
     * paramFeatureOneClick is the key, and feature is the default returned when that key is unset.
     */
    fun getBoolean(context: Context, paramFeatureOneClick: String, feature: Boolean): Boolean
            = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(paramFeatureOneClick, feature)

    fun getInt(context: Context, key: String, defaultValue: Int): Int
            = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue)

    /**
     * The !! relies on the non-null default being returned for an absent key; a key that holds a
     * non-string value throws instead.
     */
    fun getString(context: Context, key: String, defValue: String): String
            = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue)!!;


    /**
     * Returns defValue, which may be null, when the key is absent.
     */
    fun getStringSet(context: Context, key: String, defValue: Set<String>?): Set<String>?
            = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, defValue);


    /**
     * In SharedPreferences, putting a null set removes the key, the same as calling remove.
     */
    fun setStringSet(context: Context, key: String, value: Set<String>?) {
        val editor = getEditor(context)
        editor.putStringSet(key, value)
        editor.commit()
    }

    fun remove(context: Context, key: String) {
        val editor = getEditor(context)
        editor.remove(key)
        editor.commit()
    }
}
