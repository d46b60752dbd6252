/*
 * Checks and requests what the app needs: being the default dialer, holding each permission in a
 * fixed list, and being allowed to draw overlays. Dialer requests use the role API from Android Q
 * and the TelecomManager change-default-dialer action below it, so only on Q and later does a
 * result come back to the calling fragment. Overlay checks try the public Settings call first and
 * fall back to a reflective lookup; before M they report permission without checking.
 */
package com.welvono.fsci.controller.tool

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telecom.TelecomManager
import android.util.Log
import android.widget.Toast
import com.welvono.fsci.R
import com.welvono.fsci.view.main2.introduction.PhoneManagerSlide
import com.welvono.libcommon.controller.tool.LOG

object PermissionTool {

    /**
     * From Q the intent asks RoleManager for the dialer role; earlier versions use the
     * TelecomManager action, with this app's package name as the extra naming the proposed dialer.
     */
    fun getDefaultPhoneManagerIntent(context: Context) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        var roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
        roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
    } else {
        Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
            .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.packageName)
    }

    fun isDefaultPhoneManager(context: Context): Boolean {
        // The !! throws if the TelecomManager service is unavailable; after that the check is a
        // plain package-name comparison.
        val telecomManager = context.getSystemService(TelecomManager::class.java)!!
        return telecomManager.defaultDialerPackage == context.packageName
    }

    fun setDefaultPhoneManager(fragment: PhoneManagerSlide, context: Context, code: Int) {
        try {
            LOG.i("PermissionTool.setDefaultPhoneManager")
            // Only the Q path uses startActivityForResult, so the fragment's onActivityResult
            // receives code; below Q, code is ignored and no result comes back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fragment.startActivityForResult(getDefaultPhoneManagerIntent(context), code)
            }
            else {
                context.startActivity(getDefaultPhoneManagerIntent(context))
            }
        }
        catch (e: Exception) {
            // Any launch failure, such as no activity resolving the intent, is shown as a toast
            // rather than propagated.
            Toast.makeText(context, context.getString(R.string.errNoAppForAction), Toast.LENGTH_LONG).show()
        }
    }

    fun hasPermission(context: Context, perm: String): Boolean {
        val pm = context.packageManager
        val packageName = context.packageName
        return hasPermission(pm, perm, packageName)
    }

    fun getNeededPermissions(): ArrayList<String> {
        return arrayListOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    fun hasAllRightPermissions(context: Context): Boolean {
        val pm = context.packageManager
        val packageName = context.packageName

        // The flag starts true, so an empty list passes; once a permission is denied it stays
        // false and the later ones are not queried. Example: if WRITE_EXTERNAL_STORAGE is denied,
        // the four permissions after it are skipped.
        var _return = true

        for (perm in getNeededPermissions()) {
            if (_return) {
                _return = hasPermission(pm, perm, packageName)
            }
        }
        return _return
    }

    private fun hasPermission(pm: PackageManager, perm: String, packageName: String): Boolean {
        // checkPermission asks about the given package, which both callers here set to this app's
        // own package name.
        val permission = pm.checkPermission(perm, packageName)
        LOG.i("perm = $perm => $permission")
        return permission == PackageManager.PERMISSION_GRANTED
    }

    fun hasOverlayPermission(context: Context): Boolean {
        var hasPermission = false
        // Below M the else branch reports true without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (Settings.canDrawOverlays(context)) {
                    hasPermission = true
                    Log.i("FSCI", "canDraw")
                } else {
                    hasPermission = hasOverlayByReflection(context)
                    if (hasPermission) {
                        Log.i("FSCI", "canDrawReflec")
                    } else {
                        Log.i("FSCI", "cannotDrawReflec")

                    }
                }
            } catch (e: SecurityException) {
                // A SecurityException from canDrawOverlays is not taken as a denial; the
                // reflective check decides instead.
                hasPermission = hasOverlayByReflection(context)
            }
        } else {
            hasPermission = true
        }
        return hasPermission
    }

    fun getOverlayPermissionIntent(context: Context): Intent {
        return Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + context.packageName))
    }

    fun hasOverlayIntent(context: Context): Boolean {
        var hasIntent = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val packageManager = context.packageManager
            val intent = getOverlayPermissionIntent(context)
            // The lookup result is not used; the intent is always reported as available.
            intent.resolveActivity(packageManager)
            hasIntent = true
        } else {
            hasIntent = true
        }
        return hasIntent
    }

    private fun hasOverlayByReflection(context: Context): Boolean {
        try {
            val Settings = Class.forName("android.provider.Settings")
            // The method is found by name with a Context, int, String, boolean signature; if it
            // does not exist, getDeclaredMethod throws and false is returned.
            val canDrawOverlays = Settings.getDeclaredMethod("isCallingPackageAllowedToDrawOverlays", Context::class.java!!, Int::class.javaPrimitiveType, String::class.java!!, Boolean::class.javaPrimitiveType)

            // The method is invoked with a null receiver, as a static method, passing this
            // process's uid, the package name and false for the last parameter.
            val result = canDrawOverlays.invoke(null, context, Process.myUid(), context.packageName, false)
            Log.i("FSCI", result.toString() + "")
            return result as Boolean
        } catch (ignore: ClassNotFoundException) {
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

}
