/*
 * Home screen widget provider that binds each widget id to a contact id, stored in default shared
 * preferences under "pContactForWidget" followed by the widget id, with -1 meaning no contact.
 * onUpdate builds each widget's RemoteViews, loads the contact into it through a WidgetPhotoTarget
 * and sets a click broadcast back to this provider. onReceive treats intents with no action as
 * those clicks and opens ContactBadgeActivity for the stored contact. onDeleted writes -1 for
 * removed widgets, so later lookups see no contact.
 */
package com.welvono.fsci.view.widgets

import app.contacts.cache.ContactCache

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews

import androidx.core.content.edit
import android.preference.PreferenceManager

import com.welvono.fsci.R
import com.welvono.fsci.view.main.ContactBadgeActivity

import com.welvono.fsci.controller.util.DebugLog

import target.WidgetPhotoTarget

class ContactWidgetProvider : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        val myLength = appWidgetIds.size

        for (i in 0 until myLength) {
            val widgetId = appWidgetIds[i]
            val key = "pContactForWidget$widgetId"

            val prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)

            // commit = true writes synchronously; storing -1 rather than removing the key matches
            // the -1 default used by every read.
            prefs.edit(commit = true) {
                putLong(key, -1)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        DebugLog.log("Widget onReceiv")
        // Click intents built in onUpdate set no action; system widget broadcasts carry one and go
        // to super, which dispatches onUpdate and onDeleted.
        if (intent.action == null) {
            DebugLog.log("Widget onReceiv2")
            val bundle = intent.extras
            if (bundle != null) {
                DebugLog.log("Widget onReceiv3")
                // An intent without the extra falls back to INVALID_APPWIDGET_ID, and the lookup
                // then uses that id's key.
                val widgetId = bundle.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID)
                DebugLog.logFormat("Widget onReceive %d", widgetId)
                val prefKey = "pContactForWidget$widgetId"
                val prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                val contactId = prefs.getLong(prefKey, -1L)
                if (contactId != -1L) {
                    val i = Intent(context, ContactBadgeActivity::class.java).apply {
                        // A receiver context has no task, so NEW_TASK is needed; CLEAR_TASK
                        // combined with it replaces any existing task of the activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("CONTACT_ID", contactId)
                    }
                    context.startActivity(i)
                }
            }
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val n = appWidgetIds.size
        for (i in 0 until n) {
            val widget = appWidgetIds[i]
            val views =
                RemoteViews(context.packageName, 2131558441)
            val prefKey = "pContactForWidget$widget"
            val prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            val contactId = prefs.getLong(prefKey, -1L)

            try {
                Log.i("FSCI", String.format("widget onUpdate %d=>%d", widget, contactId))
            } catch (e: Exception) {}

            // Widgets with no contact still reach updateAppWidget below, showing the bare layout
            // with no click intent.
            if (contactId != -1L) {
                val target = WidgetPhotoTarget(context, views, widget)
                // Any exception from the lookup or loading skips the click setup, but the widget
                // is still updated.
                try {
                    ContactCache.findContact(context, contactId).loadIntoTarget(
                        context,
                        target,
                    )

                    // A click on the widget is sent back to this provider with the widget id
                    val intent = Intent(context, ContactWidgetProvider::class.java).apply {
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)
                    }
                    // Using the widget id as the request code keeps one PendingIntent per widget,
                    // since intents that differ only in extras would otherwise match and share
                    // one.
                    val pIntent = PendingIntent.getBroadcast(
                        context,
                        widget,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE,
                    )
                    views.setOnClickPendingIntent(R.id.wContact, pIntent)
                } catch (e: Exception) {
                }
            }
            appWidgetManager.updateAppWidget(widget, views)
        }
    }
}
