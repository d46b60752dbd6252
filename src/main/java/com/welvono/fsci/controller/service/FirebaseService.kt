/*
 * Sends Firebase Analytics events, but only when the user's preference allows analytics; otherwise
 * each method does nothing. Each method builds a Bundle and logs it as a SELECT_CONTENT event,
 * using CONTENT_TYPE to mark the category ("activity", "action", "Ads", "callEvent", or a
 * caller-chosen type). ITEM_ID holds the subject and ITEM_NAME a description, or the same action
 * string repeated.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.welvono.fsci.controller.service.preference.FSCIPreferenceService

object FirebaseService {

    @Suppress("unused")
    fun logOnCreate(context: Context, activityName: String, activityDescription: String) {
        // Consent is re-read on every call, so turning analytics off stops events right away with
        // no restart.
        if (FSCIPreferenceService.isAnalyticsAuthorized(context)) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activityName)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, activityDescription)
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity")
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    @Suppress("unused")
    fun logAction(context: Context, action: String, actionDescription: String) {
        if (FSCIPreferenceService.isAnalyticsAuthorized(context)) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, actionDescription)
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "action")
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    /**
     * Unlike the other loggers, the caller supplies the content type and no ITEM_NAME is set.
     */
    fun logEvent(context: Context, type: String, action: String) {
        if (FSCIPreferenceService.isAnalyticsAuthorized(context)) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action)
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    @Suppress("unused")
    fun logAdEvent(context: Context, action: String) {
        if (FSCIPreferenceService.isAnalyticsAuthorized(context)) {
            val bundle = Bundle()
            // ITEM_NAME repeats the action because this event has no separate description.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action)
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Ads")
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    @Suppress("unused")
    fun logCallEvent(context: Context, action: String) {
        if (FSCIPreferenceService.isAnalyticsAuthorized(context)) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action)
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "callEvent")
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }
}
