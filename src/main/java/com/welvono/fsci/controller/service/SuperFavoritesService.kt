/*
 * Stores the user's super-favorite contacts as a set of contact IDs, kept as decimal strings under
 * the preference key "pSuperFavorite". Every method reads this same set through PreferenceService.
 * A missing set counts as empty, so it reads as false, 0 or null.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import com.welvono.fsci.controller.service.preference.PreferenceService

object SuperFavoritesService {
    fun isContactSuperFavorite(context: Context, id: Long): Boolean {
        val sp = PreferenceService.getStringSet(context, "pSuperFavorite", null)
        if (sp == null) return false
        // Linear scan comparing each stored string with the ID's decimal text. For example, ID 42
        // matches only "42".
        for (item in sp) {
            if (item == id.toString()) return true
        }
        return false
    }

    fun setContactSuperFavorite(context: Context, id: Long, value: Boolean) {
        // toMutableSet builds a new set, so the stored set changes only through setStringSet.
        // Adding an ID that is present, or removing one that is absent, leaves the contents
        // unchanged.
        var sp = PreferenceService.getStringSet(context, "pSuperFavorite", null)?.toMutableSet()
        if (sp == null) sp = LinkedHashSet<String>()

        if (value)
            sp.add(id.toString())
        else
            sp.remove(id.toString())

        PreferenceService.setStringSet(context, "pSuperFavorite", sp)
    }

    fun getCount(context: Context): Int {
        val sp = PreferenceService.getStringSet(context, "pSuperFavorite", null)
        return sp?.size ?: 0
    }

    fun getSuperFavoritesIds(context: Context): Set<String>? {
        return PreferenceService.getStringSet(context, "pSuperFavorite", null)
    }
}
