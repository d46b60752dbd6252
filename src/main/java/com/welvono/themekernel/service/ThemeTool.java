/*
 * Static helpers for the theme side: adding and removing an overlay view in the WindowManager, and
 * checking whether the app may draw over other apps. When it may not, a notification is posted
 * that opens the permission screen. It also builds intents for a theme's launcher and settings
 * activities and has small text and label helpers. showView chooses between drawing and notifying
 * through hasOverlayPermission, which tries the public check first and a reflective one second.
 */
package com.welvono.themekernel.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.androminigsm.themekernel.R;
import com.welvono.themekernel.constants.ThemeConstants;

import java.lang.reflect.Method;
import java.text.Normalizer;

public class ThemeTool {

    private static WindowManager.LayoutParams createOverlayLayoutParams() {
        // Full-screen params; the flags and the window type are fixed numeric values used for
        // every overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        params.flags = 2655744;
        params.type = 2010;
        return params;
    }

    /**
     * Looks the method up by name and calls it with this app's uid and package name. Any failure
     * leaves the answer false, and only ClassNotFoundException goes unlogged.
     */
    private static boolean canDrawOverlayByReflection(final Context context) {
        boolean result = false;
        try {
            Class clazz = Class.forName("android.provider.Settings");
            Method method = clazz.getDeclaredMethod("isCallingPackageAllowedToDrawOverlays", Context.class, int.class, String.class, boolean.class);
            Object o = method.invoke(null, context, android.os.Process.myUid(), context.getPackageName(), false);
            Log.i("FSCI", o.toString());
            result = (Boolean) o;
        } catch (ClassNotFoundException e) {
            /* ignore exception */
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means there is no string resource, so the non-localized label is used
        // instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static String getCleanText(String s) {
        // NFD splits accented letters into a base letter plus combining marks, which the regex
        // then removes; for example "é" becomes "e" and "Zoë" becomes "Zoe".
        String normalized = Normalizer.normalize(s, Normalizer.Form.NFD);
        return normalized.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static Intent getIntentForThemeLauncherActivity(String themePackage, String themeClass, String themeLabel) {
        Intent intent = new Intent(ThemeConstants.INTENT_THEME_LAUNCHER);
        // setPackage limits resolution to the theme's own package, and the three extras tell the
        // launcher which theme to load.
        intent.setPackage(themePackage);
        intent.putExtra(ThemeConstants.EXTRA_THEME_PACKAGE, themePackage);
        intent.putExtra(ThemeConstants.EXTRA_THEME_CLASS, themeClass);
        intent.putExtra(ThemeConstants.EXTRA_THEME_LABEL, themeLabel);
        return intent;
    }

    public static Intent getOverlayPermissionIntent(Context context) {
        return new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }

    public static boolean hasOverlayIntent(Context context) {
        // The overlay permission screen exists from Android M on; earlier versions report true
        // without asking the PackageManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = getOverlayPermissionIntent(context);
            // True only when some activity can handle the settings action for this package.
            return intent.resolveActivity(packageManager) != null;
        }
        return true;
    }

    public static boolean hasOverlayPermission(Context context) {
        boolean canDraw = true;
        // Before M the method returns true without a check; from M the public check runs first,
        // and the reflective one runs only if it says no.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if( Settings.canDrawOverlays(context) ) {
                Log.i("FSCI", "canDraw");
            } else {
                canDraw = canDrawOverlayByReflection(context);
                if( canDraw ) {
                    Log.i("FSCI", "canDrawReflec");
                } else {
                    Log.i("FSCI", "cannotDrawReflec");
                }

            }
        }
        return canDraw;
    }

    public static void hideView(Context context, View view) {
        WindowManager wlManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            // Removing a view that is not in the window throws; the error is logged and ignored.
            wlManager.removeView(view);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isStockTheme(Context context, String themePackage) {
        // A null package counts as the stock theme, as does this app's own package.
        return themePackage == null || themePackage.equals(context.getPackageName());
    }

    public static void setSystemUiVisibilityForView(View v) {
        // Null views and versions before HONEYCOMB are left alone; KITKAT and later get one flag
        // value, and HONEYCOMB up to KITKAT get another.
        if (v != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                v.setSystemUiVisibility(3846);
            } else {
                v.setSystemUiVisibility(1793);
            }
        }
    }

    public static void showThemeSettings(Activity activity, String themePackage, String themeClass, String themeLabel) {
        try {
            Intent intentSettings = new Intent(ThemeConstants.INTENT_THEME_SETTINGS);
            // The settings class replaces every "Service" in the theme class name, so
            // "a.b.NightService" becomes "a.b.NightPreferenceActivity". If that start fails, an
            // intent restricted to the package is tried, and if that fails too, only the label is
            // shown as a toast.
            intentSettings.setClassName(themePackage, themeClass.replaceAll("Service", "PreferenceActivity"));
            activity.startActivity(intentSettings);
        } catch (Exception e) {
            try {
                Intent intentSettings = new Intent(ThemeConstants.INTENT_THEME_SETTINGS);
                intentSettings.setPackage(themePackage);
                activity.startActivity(intentSettings);
            } catch (Exception e2) {
                Toast.makeText(activity, themeLabel, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void showView(Context context, View view) {
        if( hasOverlayPermission(context) ) {
            WindowManager wlManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                // If adding fails, for example because the view is already attached, it is removed
                // and added once more, and a second failure is ignored.
                wlManager.addView(view, createOverlayLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    wlManager.removeView(view);
                    wlManager.addView(view, createOverlayLayoutParams());
                } catch(Exception ignored) { }
            }
        } else if( hasOverlayIntent(context) ) {
            // Without permission but with a settings screen to open, a notification leads the user
            // there; with neither, nothing is shown. The request code comes from the clock, cast
            // to int.
            PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), getOverlayPermissionIntent(context), PendingIntent.FLAG_IMMUTABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O a notification must name a channel, so the channel is created before the
                // builder uses its id.
                context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("overlay_permission", getApplicationName(context), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "overlay_permission")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentText(context.getString(R.string.notificationOverlay, getApplicationName(context)))
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .setOngoing(false);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is fixed, so a later notice replaces an earlier one instead of stacking.
            notificationManager.notify(33445566, builder.build());
        }
    }

    /**
     * Builds the same intent as getIntentForThemeLauncherActivity but with a fixed label. The
     * result returns to the activity under ACTIVITY_THEME_PREVIEW, and a failed start is only
     * logged.
     */
    public static void startThemeLauncherActivityForPreview(Activity activity, String themePackage, String themeClass) {

        try {
            Intent intent = new Intent(ThemeConstants.INTENT_THEME_LAUNCHER);
            intent.setPackage(themePackage);
            intent.putExtra(ThemeConstants.EXTRA_THEME_PACKAGE, themePackage);
            intent.putExtra(ThemeConstants.EXTRA_THEME_CLASS, themeClass);
            intent.putExtra(ThemeConstants.EXTRA_THEME_LABEL, "label");
            activity.startActivityForResult(intent, ThemeConstants.ACTIVITY_THEME_PREVIEW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
