package util

import android.content.Context
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.libcommon.controller.tool.LOG

/**
 * The conditions the introduction checks to choose its slides: each missing one adds the slide
 * that asks for it (PermissionTool does the checks). Also holds the ad-consent flag the ad
 * consent slide sets.
 */
object IntroductionChecks {

    /** Set once the ad consent form has failed to load or has been shown, so it is not asked again. */
    var loadMopubConsentFailedOrDisplayedOnce = false

    /** Logs the state the slides are chosen from. */
    fun init(context: Context) {
        // This only logs; callers run the checks again, and nothing is cached.
        LOG.i("introduction: overlay=${hasOverlayPermission(context)} phoneManager=${hasPhoneManager(context)} permissions=${hasPermission(context)}")
    }

    /**
     * Each check asks PermissionTool anew, so a permission granted since the last call shows at
     * once.
     */
    fun hasOverlayPermission(context: Context): Boolean = PermissionTool.hasOverlayPermission(context)

    /** Whether this app is the default phone app (holds the dialer role). */
    fun hasPhoneManager(context: Context): Boolean = PermissionTool.isDefaultPhoneManager(context)

    /** Whether every runtime permission the app needs is granted. */
    fun hasPermission(context: Context): Boolean = PermissionTool.hasAllRightPermissions(context)
}
