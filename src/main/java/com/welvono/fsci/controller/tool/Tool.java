/*
 * Static helpers for building storage directories and per-contact file names, cleaning display
 * names and phone numbers, stream and file I/O, unit conversion, package and permission checks,
 * starting or stopping the background service, and opening store or policy pages. Most directory
 * helpers start from the external storage root, fall back to the app cache directory when that is
 * null, append a fixed folder chain and create it with mkdirs. The file-name helpers pass the
 * input through formatUserDisplayName and add a fixed suffix, so equal names map to the same file.
 */
package com.welvono.fsci.controller.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FSCIAndroidService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

public class Tool {

    private static String themeImageName="theme3.png";
    private static String basePath=null;

    public static int getSDKINT(){
        // Parses the legacy string form of the SDK level into an int.
        return Integer.valueOf(android.os.Build.VERSION.SDK);
    }

    /**
     * Null gives "?". Otherwise the input is trimmed and lowercased, and the characters / \ ; : .
     * * " ' | < [ ] > are removed, so " A.B/c " becomes "abc".
     */
    public static String formatUserDisplayName(String inp) {
        if (inp==null){
            return "?";
        } else {
            return inp.trim().toLowerCase().replaceAll("[/\\\\;:.*\"'|<\\[\\]>]", "");
        }
    }

    /**
     * The first call fixes the path in the static basePath, and later calls return it without
     * touching ctx. The result of mkdirs is not checked.
     */
    public static String getBasePath(Context ctx) {
        if (basePath==null){
            File file = Environment.getExternalStorageDirectory();
            if(file == null){
                file = ctx.getCacheDir();
            }

            String path = file.toString()+File.separator+"Northvale"+File.separator+"data"+File.separator;
            File directory = new File(path);
            directory.mkdirs();
            basePath = path;
        }
        return basePath;
    }

    /**
     * Recomputed and mkdirs'd on every call, unlike getBasePath.
     */
    public static String getThemePath(Context context) {
        File file = Environment.getExternalStorageDirectory();
        if(file == null){
            file = context.getCacheDir();
        }

        String path = file.toString()+File.separator+"Northvale"+File.separator+"themes"+File.separator;
        File directory = new File(path);
        directory.mkdirs();
        return path;
    }

    /**
     * Same as the one-argument form, but with an extra folder named by theme.
     */
    public static String getThemePath(Context context, String theme) {
        File file = Environment.getExternalStorageDirectory();
        if(file == null){
            file = context.getCacheDir();
        }

        String path = file.toString()+File.separator+"Northvale"+File.separator+"themes"+File.separator+theme+File.separator;
        File directory = new File(path);
        directory.mkdirs();
        return path;
    }

    public static String getExternalTmpPath(Context context) {
        File file = Environment.getExternalStorageDirectory();
        if(file == null){
            file = context.getCacheDir();
        }

        String path = file.toString()+File.separator+"Northvale"+File.separator+"tmp"+File.separator;
        File directory = new File(path);
        directory.mkdirs();
        return path;
    }


    /**
     * Null gives an empty string, so the "?" branch of formatUserDisplayName is never reached from
     * here; "Ann" gives "ann_p.fsci".
     */
    public static String getFileNameWithoutPath(String inp){
        if (inp==null)
            return "";
        else
            return formatUserDisplayName(inp)+"_p.fsci";
    }

    public static String getVideoFileNameWithoutPath(String inp){
        if (inp==null)
            return "";
        else
            return formatUserDisplayName(inp)+"_p.mp4";
    }

    public static String getThumbFileNameWithoutPath(String inp) {
        if (inp==null)
            return "";
        else
            return formatUserDisplayName(inp)+"_p.thumb";
    }

    /**
     * Keeps only the ASCII digits, so "+33 (0)6-12" becomes "330612"; null gives an empty string.
     */
    public static String simplify(String phoneNumber){
        if (phoneNumber==null)
            return "";
        else {
            StringBuffer res = new StringBuffer(phoneNumber.length());
            for (int i = 0; i < phoneNumber.length(); i++) {
                char c = phoneNumber.charAt(i);
                if ((c >= '0') && (c <= '9')) {
                    res.append(c);
                }
            }
            return res.toString();
        }

    }

    /**
     * Strings shorter than 1024 characters and null come back unchanged. Longer ones keep their
     * first 1024 characters plus "...", so a 2000-character string returns 1027 characters.
     */
    public static String trunc(String result) {
        if (result==null) {
            return result;
        }
        if (result.length()<1024) {
            return result;
        }
        else {
            return result.substring(0,1024) + "...";
        }
    }

    /**
     * Copies the stream into a new uniquely named file in the cache directory and returns its
     * absolute path. The name starts with "contactphone_" and the id, and its "fsci" suffix has no
     * leading dot. The input stream is closed on success, and any exception makes the method
     * return null.
     */
    public static String stream2file (Context context, InputStream in, Long cid) {
        try {
            String prefix = "contactphone_"+cid;
            String suffix = "fsci";
            File tempDir = context.getCacheDir();
            File tempFile = File.createTempFile(prefix, suffix, tempDir);
            OutputStream out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            int len;
            while((len = in.read(buffer)) != -1){
                out.write(buffer, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            return tempFile.getAbsolutePath();
        }
        catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Each chunk of up to 4096 bytes is decoded on its own with the platform default charset. The
     * caller still owns the stream, which is not closed here.
     */
    public static String slurp(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }

    /**
     * Returns null when the URL is malformed or the connection fails, so callers must check for
     * null and close the stream they receive.
     */
    public static InputStream getInputStreamFromUrl(String url) {
        InputStream content = null;
        try {
            content = new URL(url).openConnection().getInputStream();
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        return content;
    }

    public static String getRootPath(Context context) {
        // Unlike the other directory helpers, this one has no cache-directory fallback.
        String path = Environment.getExternalStorageDirectory()+File.separator+"Northvale"+File.separator;
        File dir = new File(path);
        dir.mkdirs();
        return path;
    }

    /**
     * Converts dp to pixels, truncating toward zero: 10 dp at density 1.5 gives 15.
     */
    public static int getDip(Context c, int h) {
        Resources r = c.getResources();
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                h,
                r.getDisplayMetrics());
        return (int)dp;
    }

    public static int getVersionCode(Context context){
        // Stays -1 when the package lookup throws.
        int version = -1;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionCode;
        }catch(Exception ex){
        }
        return version;
    }

    /**
     * Tries the store app's market scheme first, then the store's web page. If both fail it shows
     * a toast and returns false.
     */
    public static boolean runPlayStore(Context context, String pkg) {
        boolean result = true;
        try {
            Intent it=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pkg));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+pkg)));
        }catch(Exception exx){
            try{
                Intent it=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+pkg));
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }catch(Exception ex2){
                Toast.makeText(context, context.getString(R.string.errOpenMarket), Toast.LENGTH_LONG).show();
                result = false ;
            }
        }
        return result;
    }

    /**
     * createTempFile inserts a random part between the prefix and ".jpg", so each call makes a new
     * file in the app's private files directory.
     */
    public static File getTmpImageFile (Context context) throws IOException {
        String imageFileName = "image.tmp";
        File storageDir = context.getFilesDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }


    /**
     * Reverses the input, Base64-decodes it and reads the bytes as UTF-16, then reverses that and
     * Base64-decodes again with the default charset. An unsupported encoding returns the input
     * unchanged, while malformed Base64 throws IllegalArgumentException out of the method.
     */
    public static String buildKey(String a) {
        String b = a;
        try {
            String s1 = new StringBuilder(a).reverse().toString();
            String s2 = new String(android.util.Base64.decode(s1.getBytes(), 0), "UTF-16");
            String s3 = new StringBuilder(s2).reverse().toString();
            String s4 = new String(android.util.Base64.decode(s3.getBytes("UTF-8"), 0));
            b = s4;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static boolean hasNotificationListenerPermission (Context context) {
        // From API 21 on, the app counts only if its package is among the enabled notification
        // listeners; on older levels it always returns true.
        if (getSDKINT() >= 21) {
            for (String pkg : NotificationManagerCompat.getEnabledListenerPackages(context)) {
                if (pkg.equals(context.getPackageName())) {
                    return true;
                }
            }
            return false;
        } else {
            return true ;
        }
    }

    public static boolean hasAllRightPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String nameApp = context.getPackageName();
        // && stops at the first missing permission, so true means all eight are granted.
        return (
                hasPermission(packageManager, "android.permission.READ_CONTACTS", nameApp)
                        &&
                        hasPermission(packageManager, "android.permission.WRITE_CONTACTS", nameApp)
                        &&
                        hasPermission(packageManager, "android.permission.WRITE_EXTERNAL_STORAGE", nameApp)
                        &&
                        hasPermission(packageManager, "android.permission.CAMERA", nameApp)
                        &&
                        hasPermission(packageManager, "android.permission.READ_EXTERNAL_STORAGE", nameApp)
                        &&
                        hasPermission(packageManager, "android.permission.READ_CALL_LOG", nameApp)
                        &&
                        hasPermission(packageManager, "android.permission.CALL_PHONE", nameApp)
                        &&
                        hasPermission(packageManager, "android.permission.RECEIVE_SMS", nameApp)
        );
    }

    private static boolean hasPermission(PackageManager packageManager, String permissionName, String nameApp) {
        return packageManager.checkPermission(
                permissionName, nameApp) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Compares class names against the running services the ActivityManager reports and logs the
     * answer.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    public static void checkAndStartFSCIService(Context context) {
        // The instance only supplies the class for the intent and the running check; startService
        // is called only when no service of that class is running.
        FSCIAndroidService fsciAndroidService = new FSCIAndroidService(context);
        Intent startService = new Intent(context, fsciAndroidService.getClass());
        if (!isMyServiceRunning(context, fsciAndroidService.getClass())) {
            context.startService(startService);
        }
    }

    public static void stopFSCIService(Context context) {
        FSCIAndroidService fsciAndroidService = new FSCIAndroidService(context);
        Intent startService = new Intent(context, fsciAndroidService.getClass());
        context.stopService(startService);
    }

    /**
     * Opens the privacy policy page with an ACTION_VIEW intent.
     */
    public static void onPolicy (Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.iubenda.com/privacy-policy/POLICY_ID"));
        context.startActivity(intent);
    }

    public static final boolean isValidEmail(CharSequence target) {
        // Null gives false; otherwise the whole sequence must match the platform email pattern.
        return !(target == null || !Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

}
