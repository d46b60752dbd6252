/*
 * Reads, clears and replaces the app's design settings, meaning the entries in the default
 * SharedPreferences whose lowercase key starts with "pdesign" or "design". The collector and the
 * template loader share the type tags below to describe each value. setTemplate first clears and
 * commits these keys, then writes the template's values, so design keys absent from the template
 * fall back to their defaults.
 */
package com.welvono.fsci.controller.service.preference

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.google.gson.Gson

import com.welvono.fsci.model.PreferenceArray
import com.welvono.fsci.model.PreferenceData

object PreferenceTemplateService {

    /**
     * These tags fill PreferenceData.dataType; setTemplate picks the matching SharedPreferences
     * putter for each one.
     */
    const val STRING = "string"
    const val BOOLEAN = "boolean"
    const val INT = "int"
    const val FLOAT = "float"
    const val LONG = "long"

    /**
     * Récupère les préférences de design actuelles ; le résultat n'est pas utilisé.
     */
    fun displayCurrentSettingsAsJson(context: Context) {
        getDesignPreferencesAsArray(context)
    }

    /**
     * Récupère toutes les préférences de design actuelles.
     */
    private fun getDesignPreferencesAsArray(context: Context): PreferenceArray {
        val progressArray = PreferenceArray(arrayListOf())

        val p: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // The key filter is case-insensitive: "pDesignColor" and "DesignFont" match, while
        // "pShowStatusBar" does not.
        p.all.forEach { (key, _) ->
            if ((p.all[key] != null && key.lowercase().startsWith("pdesign")) or key.lowercase().startsWith("design")) {
                // The tag comes from the runtime class of the stored value; Strings and string
                // sets fall into else and are skipped at the next check.
                val typeName = when (p.all[key]!!::class) {
                    Boolean::class -> BOOLEAN
                    Int::class     -> INT
                    Float::class   -> FLOAT
                    Long::class    -> LONG
                    else           -> ""
                }

                if (typeName != "") {
                    // Values are stored as text: an Int 3 under "designSize" becomes
                    // PreferenceData("designSize", "int", "3").
                    progressArray.preferences.add(PreferenceData(key, typeName, p.all[key]!!.toString()))
                }
            }
        }

        return progressArray
    }

    /**
     * Supprime tous les réglages de design individuels.
     */
    fun restoreDefaultDesignSettings(context: Context) {
        val p: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // One editor batches every removal; the synchronous commit finishes them before
        // setTemplate starts writing.
        val editor = p.edit()
        p.all.forEach { (key, _) ->
            if ((p.all[key] != null && key.lowercase().startsWith("pdesign")) or key.lowercase().startsWith("design")) {
                editor.remove(key)
            }
        }
        editor.commit()
    }

    /**
     * Applies a design template of the app's assets (a PreferenceArray as JSON): the individual
     * design settings are removed as for the default, then each preference is written under its type.
     */
    fun setTemplate(context: Context, templateFileName: String) {
        // The asset is read as UTF-8, and use closes the reader even if Gson throws; a missing
        // asset makes open throw an IOException to the caller.
        val template = context.assets.open(templateFileName).reader().use { Gson().fromJson(it, PreferenceArray::class.java) }
        restoreDefaultDesignSettings(context)
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        template.preferences.forEach {
            // Each value is parsed from text, so ("designAlpha", "float", "0.5") becomes putFloat
            // 0.5. A non-numeric int, float or long value throws NumberFormatException, and an
            // unknown tag writes nothing.
            when (it.dataType) {
                STRING  -> editor.putString(it.key, it.value)
                BOOLEAN -> editor.putBoolean(it.key, it.value.toBoolean())
                INT     -> editor.putInt(it.key, it.value.toInt())
                FLOAT   -> editor.putFloat(it.key, it.value.toFloat())
                LONG    -> editor.putLong(it.key, it.value.toLong())
            }
        }
        editor.commit()
    }
}
