/*
 * Home screen widget provider that opens MainActivity when the widget's button is tapped. onUpdate
 * gives each widget's button a broadcast with the WIDGET_CLICK action, and onReceive handles that
 * tap by starting the activity and refreshing every placed widget through updateWidgets.
 */
package com.welvono.fsci.view.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.libcommon.controller.tool.LOG

/**
 * Implementation of App Widget functionality.
 */
class FSCIWidgetActivity : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        LOG.i("widget onUpdate")
        for (appWidgetId in appWidgetIds) {
            val intent1 = Intent(context, FSCIWidgetActivity::class.java)
            intent1.action = WIDGET_CLICK
            // Request code 0 and the same action give every widget the same PendingIntent, and
            // FLAG_IMMUTABLE keeps its holder from changing it.
            val pending = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE)

            val views = RemoteViews(context.packageName, R.layout.widget)
            views.setOnClickPendingIntent(R.id.imageButton1, pending)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        LOG.i("Widget onReceive")
        // The base class routes the standard widget actions, such as APPWIDGET_UPDATE, to
        // onUpdate.
        super.onReceive(context, intent)

        if (intent.action == "android.appwidget.action.APPWIDGET_UPDATE") {
            updateWidgets(context)
        }
        if (intent.action == WIDGET_CLICK) {
            val intent1 = Intent(context, MainActivity::class.java)
            // A receiver context is not an activity, so a new task is needed to start one from it.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent1)
            updateWidgets(context)
        }
    }

    private fun updateWidgets(context: Context) {
        val widgetManager = AppWidgetManager.getInstance(context)
        // Collects every placed instance of this provider, not only the ids named in the intent.
        val widgetIds = widgetManager.getAppWidgetIds(
                ComponentName(context.packageName,
                        FSCIWidgetActivity::class.java.name))
        onUpdate(context, widgetManager, widgetIds)
    }

    companion object {
        private const val WIDGET_CLICK = "WIDGET_CLICK"
    }
}
