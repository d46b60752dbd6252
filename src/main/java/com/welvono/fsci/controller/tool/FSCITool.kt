/*
 * Groups app-wide helpers with no state of their own. They turn navigation arguments or launch
 * extras into a contact or group, open store pages and URLs with a toast when nothing can handle
 * them, and register notification channels. They also compute top padding from preferences and
 * status-bar metrics, check whether in-app billing is available, and build a themed context for
 * inflation. Failures are caught and turned into fallbacks, such as UnknownContact, a toast or
 * false, so callers get no exceptions.
 */
package com.welvono.fsci.controller.tool

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.welvono.fsci.R
import com.welvono.fsci.billing.BillingService
import com.welvono.fsci.controller.G
import com.welvono.fsci.controller.service.ContactBDDService
import com.welvono.fsci.controller.service.GroupBDDService
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.UnknownContact
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragmentArgs
import com.welvono.libcommon.controller.tool.Tool

object FSCITool {

    /***
     * Récupère le contact passé en paramètre
     */
    fun getContactFromArguments(activity: Activity, arguments: Bundle?): ContactEntity {
        // Any failure becomes null and then UnknownContact. This covers a null arguments bundle
        // (through !!), missing intent extras, a fromBundle error, or a lookup that finds nothing.
        val contact: ContactEntity = try {
            // An empty bundle means the screen was started by an intent, so the id (default -1)
            // and type (default 0) come from EXTRA_CONTACT_ID and EXTRA_CONTACT_TYPE; otherwise
            // they come from the navigation arguments.
            val intent = if (arguments!!.isEmpty) activity.intent.extras!! else arguments
            val contactId: Long = if (arguments.isEmpty)
                intent.getLong("EXTRA_CONTACT_ID", -1)
            else
                ContactDetailFragmentArgs.fromBundle(intent).contactID
            val type: Int = if (arguments.isEmpty)
                intent.getInt("EXTRA_CONTACT_TYPE", 0)
            else
                ContactDetailFragmentArgs.fromBundle(intent).contactType
            // Type 0 selects a single contact; any other value looks the id up as a group.
            if (type == 0) ContactBDDService.getContactById(activity, contactId)
            else GroupBDDService.getGroupById(activity, contactId)
        } catch (e: Exception) {
            null
        } ?: UnknownContact(activity)
        return contact
    }

    fun runPlayStore(context: Context, string: String): Boolean {
        try {
            val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$string"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The first attempt uses the market scheme; if no app takes it, the exception falls
            // through to the web address below.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$string")))
            return true
        } catch (e: Exception) {
            // ignored : try next
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
            val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$string"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent2)
        } catch (e: Exception) {
            // False is returned only after both the market and web attempts have thrown.
            Toast.makeText(context, context.getString(R.string.errOpenMarket), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    fun viewUrl(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // ActivityNotFoundException, thrown when no app can view the URL, is caught here and
            // shown as a toast.
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(R.string.errNoAppForAction), Toast.LENGTH_LONG).show()
        }
    }

    fun onPolicy(context: Context) {
        // Going through viewUrl means a device without a browser gets the same error toast.
        viewUrl(context, "https://www.iubenda.com/privacy-policy/00000000")
    }

    private const val channelId = "NotificationChannel"
    private const val serviceChannelId = "ServiceNotificationChannel"
    private const val progressChannelId = "ProgressChannel"

    /**
     * Channels exist only from API 26, but the id is still returned on older versions. Registering
     * the same id again is allowed, and the system keeps the importance the channel was first
     * created with.
     */
    fun createNotificationChannel(context: Context): String {
        // 1. Test de la Version : vérifier au moins la version Oreo et au-dessus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 2. Construction de l'objet NOtificationChannel
            val name: CharSequence = context.getString(R.string.service_channel_name)
            val descriptionText = context.getString((R.string.service_channel_description))
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(channelId, name, importance).apply {
                description = descriptionText
            }
            // 3. Enregistrement du canal
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
        return channelId
    }

    fun createProgressNotificationChannel(context: Context): String {
        // 1. Test de la Version : vérifier au moins la version Oreo et au-dessus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 2. Construction de l'objet NOtificationChannel
            val name: CharSequence = context.getString(R.string.service_channel_progress_name)
            val descriptionText = context.getString((R.string.service_channel_progress_description))
            // Low importance shows progress updates without sound, unlike the default-importance
            // channel above.
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(progressChannelId, name, importance).apply {
                description = descriptionText
            }
            // 3. Enregistrement du canal
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
        return progressChannelId
    }

    /***
     * Descriptive : Retourne la taille de la barre de status
     */
    fun getStatusBarHeight(context: Context, preview: Boolean): Int {
        // Passes false as the fallback for the pShowStatusBar preference, so the result is 0 in
        // preview or when that preference is off.
        val showStatusBarPref: Boolean = PreferenceService.getBoolean(context,"pShowStatusBar", false)
        return CommonTool.getStatusBarHeight(context, preview, showStatusBarPref)
    }

    fun getTopPadding(context: Context, thumbnailPreview: Boolean): Int {
        val statusBarHeight: Int = getStatusBarHeight(context, thumbnailPreview)

        // When G.isContextViewsVisible() returns true, the padding is Tool.dpToPx for 100 whatever
        // the status bar is; otherwise it is the status bar height.
        return if (G.isContextViewsVisible())
                Tool.dpToPx(context, 100)
            else
                statusBarHeight
    }

    /***
     * Vérifie que le package a été installé à partir du store et que le payement est disponible
     */
    fun isFromPlayStoreWithBilling(activity: MainActivity): Boolean {
        val context = activity as Context
        // The checks run in order and stop at the first failure: a store install, then Play
        // services reporting SUCCESS, then the activity's billing status.
        if (!Tool.isStoreVersion(context)) return false
        if (GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS
        ) {
            return false
        }
        return activity.billingStatus == BillingService.BillingStatus.Supported
    }

    fun getContextForInflater(context: Context): Context {
        // CONTEXT_INCLUDE_CODE lets the new context load the app's own classes. Each call builds a
        // fresh context themed with Theme_MyApp, independent of the caller's theme.
        val themedContext = context.createPackageContext(
            context.packageName,
            Context.CONTEXT_INCLUDE_CODE
        )
        themedContext.setTheme(R.style.Theme_MyApp)
        return themedContext
    }
}
