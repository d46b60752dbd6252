/*
 * Extension functions that resolve per-entity settings: widget refresh, blocked state, display
 * name, and the call theme with its answer method. Settings are read per entity from
 * ContactPreferenceService. For a contact they fall back to its priority group, then to the
 * app-wide default preferences, and finally to a built-in theme.
 */
package com.welvono.fsci.model.contact

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.controller.service.ContactService
import com.welvono.fsci.controller.service.StringService
import com.welvono.fsci.controller.service.preference.FSCIPreferenceService
import com.welvono.fsci.model.AnswerMethod
import com.welvono.fsci.model.theme.BuiltinFSCITheme
import com.welvono.fsci.model.theme.FSCITheme
import com.welvono.fsci.model.theme.FileFSCITheme
import com.welvono.fsci.view.widgets.ContactWidgetProvider

fun ContactEntity.updateWidgetsForContact(context: Context) {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    val thisWidget = ComponentName(context, ContactWidgetProvider::class.java)

    val allAppWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)

    // Only widgets mapped to this entity's id get an update broadcast, one broadcast per widget,
    // so widgets showing other contacts are not redrawn.
    for (appWidgetId in allAppWidgetIds) {
        val contactIdForWidget = FSCIPreferenceService.getContactIdForWidgetId(context, appWidgetId)
        if (contactIdForWidget == this.id) {
            val intent = Intent(context.applicationContext, ContactWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            context.sendBroadcast(intent)
        }
    }
}

fun ContactEntity.hasTheme(mContext: Context): Boolean {
    val themeId = ContactPreferenceService.getString(mContext, this, "pContactThemeId", "")
    val answerMethdName = ContactPreferenceService.getString(mContext, this, "pAnswerMethod3", "")
    //Test si  il y a une answer method definie ?
    return if (themeId != "") true else answerMethdName != "" && answerMethdName != AnswerMethod.Undefined.name
}

/**
 * The answer method falls back from the group's own setting to the global setting. The theme falls
 * back from the group's theme to the global default preference, then to the built-in theme.
 */
fun Group.getTheme(context: Context): FSCITheme {
    val themeId = ContactPreferenceService.getString(context, this, "pContactThemeId", "")
    var answerMethod = FSCIPreferenceService.getAnswerMethodForContactEntity(context, this)
    if (answerMethod == AnswerMethod.Undefined) {
        answerMethod = FSCIPreferenceService.getGlobalAnswerMethod(context)
    }
    if (themeId != "") {
        return FileFSCITheme(themeId, answerMethod)
    }
    // getString returns the non-null default when the key is absent, which is what the !! relies
    // on.
    val globalThemeId = PreferenceManager.getDefaultSharedPreferences(context).getString("pContactThemeId", "")!!
    if (globalThemeId != "") {
        return FileFSCITheme(globalThemeId, answerMethod)
    }
    return BuiltinFSCITheme(answerMethod)
}

fun Contact.getTheme(context: Context): FSCITheme {
    val themeId = ContactPreferenceService.getString(context, this, "pContactThemeId", "")
    var answerMethod = FSCIPreferenceService.getAnswerMethodForContactEntity(context, this)
    // Fall back on the highest priority group, then on the global settings
    val priorityGroup = ContactService.getPriorityGroupFromGroupsForTheme(context, getGroups(context))
    if (answerMethod == AnswerMethod.Undefined && priorityGroup != null) {
        answerMethod = FSCIPreferenceService.getAnswerMethodForContactEntity(context, priorityGroup)
    }
    val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    if (answerMethod == AnswerMethod.Undefined) {
        answerMethod = FSCIPreferenceService.getGlobalAnswerMethod(context)
    }
    // The theme order is contact, then priority group, then global default, then built-in. The
    // answer method resolved above is attached to whichever theme wins. For example, no contact
    // theme, a group theme t1 and Undefined on both entities gives FileFSCITheme(t1, global
    // method).
    if (themeId != "") {
        return FileFSCITheme(themeId, answerMethod)
    }
    if (priorityGroup != null) {
        val groupThemeId = ContactPreferenceService.getString(context, priorityGroup, "pContactThemeId", "")
        if (groupThemeId != "") {
            return FileFSCITheme(groupThemeId, answerMethod)
        }
    }
    val globalThemeId = sp.getString("pContactThemeId", "")!!
    return if (globalThemeId == "") BuiltinFSCITheme(answerMethod) else FileFSCITheme(globalThemeId, answerMethod)
}

fun ContactEntity.isBlocked(context: Context): Boolean {
    return ContactPreferenceService.getBoolean(context, this, "blocked", false)
}

fun ContactEntity.getName(context: Context): String {
    val name: String = when {
        // Placeholder entities get a localized name from StringService instead of their stored
        // name. Every other entity returns name unchanged.
        this is UnknownContact -> StringService.getUnknownContactName(context)
        this is HiddenNumberContact -> StringService.getHiddenNumberContactName(context)
        this is VoicemailContact -> StringService.getVoicemailContactName(context)
        else -> this.name
    }
    return name
}
