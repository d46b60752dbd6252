package com.welvono.fsci.controller.service

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.welvono.fsci.model.contact.ContactEntity

/**
 * Per-contact settings live in the default shared preferences, each key scoped through
 * contact.getKey(key), so contacts never share a stored value.
 */
object ContactPreferenceService {

    /** Get a string value from preference, identified by its key & contactId */
    fun getString(context: Context, contact: ContactEntity?, key: String, def: String): String {
        // A null contact has no key scope, so the caller's default is returned without touching
        // preferences.
        if (contact == null) return def
        return try {
            // getString may yield null for a key stored as null; the elvis keeps the non-null
            // contract.
            PreferenceManager.getDefaultSharedPreferences(context).getString(contact.getKey(key), def)
                ?: def
        } catch (e: Exception) {
            // A value stored under this key with another type throws on read; any failure falls
            // back to def.
            def
        }
    }

    /** Get a boolean value from preference, identified by its key & contactId */
    fun getBoolean(context: Context, contact: ContactEntity, key: String, def: Boolean): Boolean {
        return try {
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(contact.getKey(key), def)
        } catch (e: Exception) {
            def
        }
    }

    /** Get a float value from preference, identified by its key & contactId */
    fun getFloat(context: Context, contact: ContactEntity, key: String, def: Float?): Float? {
        return try {
            // Float.MIN_VALUE is the sentinel for "no value": setFloat writes it for null, and a
            // null def is read as it too.
            val d: Float = PreferenceManager.getDefaultSharedPreferences(context).getFloat(contact.getKey(key), def
                ?: Float.MIN_VALUE)
            // A stored or defaulted sentinel comes back as null, so the smallest positive float
            // can never be returned as a real value.
            if (d == Float.MIN_VALUE) null else d
        } catch (e: Exception) {
            def
        }
    }

    /** Get an int value from preference, identified by its key & contactId */
    fun getInt(context: Context, contact: ContactEntity, key: String, def: Int): Int {
        return try {
            PreferenceManager.getDefaultSharedPreferences(context).getInt(contact.getKey(key), def)
        } catch (e: Exception) {
            def
        }
    }

    /**
     * Get a long value from preference, identified by its key & contactId
     */
    fun getLong(context: Context, contact: ContactEntity, key: String, def: Long): Long {
        return try {
            PreferenceManager.getDefaultSharedPreferences(context).getLong(contact.getKey(key), def)
        } catch (e: Exception) {
            def
        }
    }

    /** Write a string value in preference, identified by its key & contactId  */
    fun setString(context: Context, contact: ContactEntity, key: String, v: String?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString(contact.getKey(key), v)
        // commit writes synchronously, so a read straight after this call sees the new value.
        editor.commit()
    }

    /** Write a boolean value in preference, identified by its key & contactId  */
    fun setBoolean(context: Context, contact: ContactEntity, key: String, b: Boolean) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putBoolean(contact.getKey(key), b)
        editor.commit()
    }

    /** Write a float value in preference, identified by its key & contactId  */
    fun setFloat(context: Context, contact: ContactEntity, key: String, b: Float?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        if (b == null)
            // Preferences cannot hold a null float, so null is stored as the sentinel that
            // getFloat maps back to null.
            editor.putFloat(contact.getKey(key), Float.MIN_VALUE)
        else
            editor.putFloat(contact.getKey(key), b)
        editor.commit()
    }

    /** Write a long value in preference, identified by its key & contactId  */
    fun setLong(context: Context, contact: ContactEntity, key: String, b: Long) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putLong(contact.getKey(key), b)
        editor.commit()
    }


    /** Write an int value in preference, identified by its key & contactId  */
    fun setInt(context: Context, contact: ContactEntity, key: String, b: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(contact.getKey(key), b)
        editor.commit()
    }


}
