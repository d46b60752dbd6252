/*
 * Collects stateless helpers for an Android app: it builds folder paths under one app folder on
 * external storage, derives file names for pictures, videos, gifs and thumbnails from an id, and
 * copies streams and raw resources into files. It also converts dp to pixels, reads package
 * information and walks view trees. The only shared state is basePath, which is filled on the
 * first getBasePath call and reused afterwards. The other path getters call mkdirs on every call.
 * Picture and video names pass the id through formatUserDisplayName, so a name built for saving
 * matches the name built later for lookup.
 */
package com.welvono.libcommon.controller.tool

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Locale

object Tool {

    /**
     * Prefix passed to createTempFile in getTmpImageFile, which adds a random middle part to it.
     */
    private const val IMAGE_TMP = "image.tmp"

    val sdkint: Int
        get() = Integer.valueOf(Build.VERSION.SDK)

    /**
     * Trims, lowercases and then removes slashes, backslashes, semicolons, colons, dots,
     * asterisks, quotes, pipes, angle brackets and square brackets. For example "  A.B:c " becomes
     * "abc". A null input gives "?".
     */
    fun formatUserDisplayName(userDisplayName: String?): String {
        userDisplayName ?: return "?"
        val inputValue = userDisplayName.trim { it <= ' ' }
        return inputValue.lowercase(Locale.getDefault()).replace("[/\\\\;:.*\"'|<\\[\\]>]".toRegex(), "")
    }

    private lateinit var basePath: String
    /**
     * The path is computed once and cached, so later calls ignore their context and do not
     * recreate the folder if it was deleted.
     */
    fun getBasePath(context: Context): String {
        if (!this::basePath.isInitialized) {
            // Falls back to the app cache directory when external storage returns null.
            basePath = (Environment.getExternalStorageDirectory() ?: context.cacheDir).toString() + File.separator + "WelvoNo" + File.separator + "data" + File.separator
            File(basePath).mkdirs()
        }
        return basePath
    }

    fun getThemePath(context: Context): String {
        val path = (Environment.getExternalStorageDirectory() ?: context.cacheDir).toString() + File.separator + "WelvoNo" + File.separator + "themes" + File.separator

        File(path).mkdirs()
        return path
    }

    fun getThemePath(context: Context, theme: String): String {
        val path = Environment.getExternalStorageDirectory().toString() + File.separator + "WelvoNo" + File.separator + "themes" + File.separator + theme + File.separator
        File(path).mkdirs()
        return path
    }

    fun getExternalTmpPath(context: Context): String {
        val path =  (Environment.getExternalStorageDirectory() ?: context.cacheDir).toString() + File.separator + "WelvoNo" + File.separator + "tmp" + File.separator
        File(path).mkdirs()
        return path
    }

    /**
     * The id is sanitised first, so "Ab.1" gives "ab1_p.fsci" with picNum 0 and "ab1_p_2.fsci"
     * with picNum 2. A null pid gives an empty string.
     */
    fun getFileNameWithoutPath(pid: String?, picNum: Int = 0): String {
        pid ?: return ""
        return if (picNum == 0) {
            formatUserDisplayName(pid) + "_p" + ".fsci"
        } else {
            formatUserDisplayName(pid) + "_p_" + picNum + ".fsci"
        }
    }

    /**
     * Uses the numeric id unchanged, so id 42 with picNum 3 gives "42_p_3.fsci".
     */
    fun getOldFileNameWithoutPath(id: Long, picNum: Int = 0): String {
        return if (picNum == 0) {
            "${id}_p" + ".fsci"
        } else {
            "${id}_p_" + picNum + ".fsci"
        }
    }

    fun getVideoFileNameWithoutPath(pid: String?): String {
        pid ?: return ""
        return formatUserDisplayName(pid) + "_p.mp4"
    }

    fun getOldVideoFileNameWithoutPath(id: Long): String {
        return "${id}_p.mp4"
    }
    /**
     * Unlike the video name, pid is not sanitised here or in the thumbnail name.
     */
    fun getVideoGifFileNameWithoutPath(pid: String): String {
        return "${pid}_p.gif"
    }
    fun getThumbFileNameWithoutPath(pid: String): String {
        return "${pid}_p.thumb"
    }


    /**
     * Keeps only the ASCII digits 0 to 9 in their order, so "a1-b2" gives "12". Null gives an
     * empty string.
     */
    fun simplify(s: String?): String {
        s ?: return ""
        val result = StringBuffer(s.length)
        var c: Char
        for (i in s.indices) {
            c = s[i]
            if ('0' <= c && '9' >= c) {
                result.append(c)
            }
        }
        return result.toString()
    }

    /**
     * Any message of 1024 characters or more is cut to 1024 characters with "..." appended, so a
     * message of exactly 1024 characters also grows to 1027.
     */
    fun trunc(message: String?): String {
        return if (message == null) ""
        else if (message.length >= 1024) {
            message.substring(0, 1024) + "..."
        } else message
    }

    /**
     * Copies the whole stream into a new temporary file in the cache directory and returns its
     * absolute path. Any exception is printed and yields null, including the one thrown when id is
     * null.
     */
    fun stream2file(context: Context, inputStream: InputStream, id: Long?): String? {
        try { // Read bytes from the input stream
            val cacheDir: File = context.cacheDir
            val f = File.createTempFile("contactphone_" + id!!, ".fsci", cacheDir)
            val out = FileOutputStream(f)
            val buf = ByteArray(8192)
            var len: Int
            // Reads in 8 KB chunks until read returns -1 at end of stream.
            while (inputStream.read(buf).also { len = it } != -1) {
                out.write(buf, 0, len)
            }
            inputStream.close()

            // Flush and close the output stream
            out.flush()
            out.close()
            return f.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Opens the connection and returns its stream, which the caller must close. Any failure is
     * printed and gives null.
     */
    fun getInputStreamFromUrl(url: String): InputStream? {
        var ins: InputStream? = null
        try {
            val contentUrl = URL(url)
            ins = contentUrl.openConnection().getInputStream()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ins
    }

    fun getRootPath(context: Context): String {
        val path = Environment.getExternalStorageDirectory().toString() + File.separator + "WelvoNo" + File.separator
        File(path).mkdirs()
        return path
    }

    /**
     * Scales by the display density and truncates toward zero, so 3 dp at density 1.5 gives 4 px.
     */
    fun getDip(context: Context, i: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            i.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Returns -1 if the package lookup throws.
     */
    fun getVersionCode(context: Context): Int {
        val pm = context.packageManager
        try {
            val info = pm.getPackageInfo(context.packageName, 0)
            return info.versionCode
        } catch (e: Exception) {
        }
        return -1
    }

    @Throws(IOException::class)
    fun getTmpImageFile(context: Context): File {
        return File.createTempFile(IMAGE_TMP, ".jpg", context.filesDir)
    }

    @Suppress("unused")
    fun isValidEmail(target: CharSequence?): Boolean {
        return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target)
            .matches()
    }

    fun isDevDebug(context: Context): Boolean {
        return context.packageName == "com.androminigsm.fscifree.dev"
    }

    /**
     * Includes v itself and recurses depth first. The HashSet drops duplicates and keeps no order.
     */
    fun getAllChildren(v: View): HashSet<View> {
        val viewArrayList: HashSet<View>
        if (v !is ViewGroup) {
            viewArrayList = HashSet()
            viewArrayList.add(v)
        } else {
            viewArrayList = HashSet()
            viewArrayList.add(v)
            val vg = v
            var i = 0
            while (i < vg.childCount) {
                val child = vg.getChildAt(i)
                val viewArrayList2 =
                    ArrayList<View>()
                viewArrayList2.addAll(getAllChildren(child))
                viewArrayList.addAll(viewArrayList2)
                i++
            }
        }
        return viewArrayList
    }

    /**
     * Checks only descendants of root, not root itself. A group's matching descendants are added
     * before the group. Children without a tag are skipped, so a null tag matches nothing.
     */
    fun getViewsByTag(root: ViewGroup, tag: String?): ArrayList<View> {
        val views = ArrayList<View>()
        val childCount = root.childCount
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)
            if (child is ViewGroup) {
                views.addAll(getViewsByTag(child, tag))
            }
            // Compares with equals, so only a tag equal to the given string matches.
            val tagObj = child.tag ?: continue
            if (tagObj == tag) {
                views.add(child)
            }
        }
        return views
    }

    /**
     * Uses xdpi over the default density of 160 and rounds, so 10 dp at xdpi 320 gives 20 px. It
     * can differ from getDip.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    fun crashToStockIncallService() {
        // Ends the whole process with status 0.
        Runtime.getRuntime().exit(0)
    }

    /**
     * True when the package manager reports a non-empty installer name. Any throwable gives false.
     */
    fun isStoreVersion(context: Context): Boolean {
        var installer: String? = null
        try {
            installer = context
                .packageManager
                .getInstallerPackageName(context.packageName)
        } catch (ignored: Throwable) {
        }

        return !TextUtils.isEmpty(installer)
    }

    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A label resource of 0 means the label is not a resource, so the literal label is used
        // instead.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
            stringId
        )
    }

    @Throws(FileNotFoundException::class)
    fun copyRawFile(context: Context, src: Int, dst: String) {
        val out = FileOutputStream(File(dst))
        // The use blocks close both the input and output streams after copyTo, even if the copy
        // throws.
        context.resources.openRawResource(src).use { input ->
            out.use { input.copyTo(it) }
        }
    }

    /**
     * Recurses into subfolders while mirroring their names under dest. File.list returns null when
     * src is not a readable directory, and then nothing is moved.
     */
    private fun migrateFolder(context: Context, src: String, dest: String) {
        LOG.i("move folder $src to $dest")
        val files = File(src).list()
        if (files != null) {
            for (f in files) {
                LOG.i("je check " + src + File.separator + f)
                if (File(src + File.separator + f).isDirectory) {
                    migrateFolder(context, src + File.separator + f, dest + File.separator + f)
                } else {
                    migrateFile(context, src + File.separator + f, dest)
                }
            }
        }
    }

    private fun migrateFile(context: Context, file: String, dest: String) {
        // Creates dest and its parents first, then passes the file to renameTo with dest as the
        // target.
        File(dest).mkdirs()
        File(file).renameTo(File(dest))
        LOG.i("move $file to $dest")

    }


    fun migrationToScopedStorage(context: Context) {
    }
}
