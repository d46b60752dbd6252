/*
 * Builds the theme picker list and installs downloaded theme archives. downloadThemeList fetches
 * the remote catalogue and passes the result, with the fragment and adapter, to ThemeListCallback.
 * buildThemeList merges a catalogue with the themes installed under filesDir/themes. unzip
 * extracts an archive into a folder beside it and checks each entry with resolveEntry, so no file
 * lands outside that folder.
 */
package app.contacts.cache

import android.content.Context
import androidx.fragment.app.Fragment
import com.welvono.fsci.model.AnswerMethod as ThemeMode
import app.ui.adapter.ThemeAdapter
import com.github.kittinunf.fuel.Fuel
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.FileFSCITheme
import com.welvono.fsci.model.theme.ThemeItem
import com.welvono.fsci.model.theme.ThemeListJSon
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object ThemeManager {

    /**
     * The request is asynchronous. The base address comes from the fsci.themeServer system
     * property, with a built-in default, and the same base is used for theme icons.
     */
    @JvmStatic
    fun downloadThemeList(fragment: Fragment, adapter: ThemeAdapter) {
        val listener = ThemeListCallback(
            fragment,
            adapter
        )
        Fuel.get(System.getProperty("fsci.themeServer", "https://themes.example") + "/theme/themes.json")
            .responseString(listener)
    }

    /**
     * Results come in this order: the built-in original theme (empty id) first, then installed
     * themes, then catalogue themes not already installed. For example, a dark folder on disk plus
     * catalogue entries dark and blue gives original, dark (installed), blue. A null catalogue
     * yields only the installed entries.
     */
    @JvmStatic
    fun buildThemeList(context: Context, son: ThemeListJSon?): ArrayList<ThemeItem> {
        val list = ArrayList<ThemeItem>()
        val installed = ArrayList<ThemeItem>()
        val name = context.getString(R.string.theme_original)
        installed += ThemeItem("", name, true)
        val themePath = File(context.filesDir, "themes")
        themePath.mkdirs()
        val children = themePath.list()
        // Only subdirectories holding a theme.json count, so zip files left in the same folder are
        // ignored.
        children?.forEach { child ->
            if (File(
                    File(context.filesDir, "themes"),
                    child
                ).exists() && File(
                    File(
                        context.filesDir,
                        "themes"
                    ), child
                ).isDirectory
            ) {
                if (File(
                        File(
                            File(
                                context.filesDir,
                                "themes"
                            ), child
                        ), "theme.json"
                    ).exists()
                ) {
                    // A theme whose JSON fails to load is left out instead of breaking the list; a
                    // missing name or description becomes an empty string.
                    try {
                        val theme = FileFSCITheme(child, ThemeMode.Default)
                        theme.loadFromJson(context)
                        val themeName = theme.themeData?.name ?: ""
                        val themeDesc = theme.themeData?.description ?: ""
                        installed += ThemeItem(child, themeName, true, themeDesc)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        list.addAll(installed)
        son?.themes?.forEach { theme ->
            val item = ThemeItem(
                theme.id,
                theme.name,
                false,
                theme.description ?: ""
            )
            item.iconUrl =
                String.format(System.getProperty("fsci.themeServer", "https://themes.example") + "/theme/%s.png", theme.id)
            // An id match with any installed item hides the catalogue copy, so an installed theme
            // never appears twice.
            if (installed.none { it.id == theme.id }) list.add(item)
        }
        return list
    }

    @JvmStatic
    @Throws(IOException::class)
    fun unzip(input: File) {
        // The target folder is the archive name without its last extension: themes/dark.zip
        // extracts into themes/dark.
        val dest =
            File(input.parentFile!!.absolutePath + File.separator + input.name.substringBeforeLast('.'))
        if (!dest.exists()) dest.mkdirs()
        val destPath = dest.canonicalPath
        // The sequence is lazy, so entries are checked and written one at a time. An entry
        // rejected by resolveEntry throws after earlier entries are already on disk.
        ZipFile(input).use { zip ->
            zip.entries().asSequence()
                .map { entry -> ZipEntryPair(resolveEntry(dest, destPath, entry), entry) }
                .map { zipOutDir ->
                    // Make sure the folder of the extracted file exists
                    zipOutDir.output.parentFile?.mkdirs()
                    zipOutDir
                }
                .filter { zipOutDir -> !zipOutDir.entry.isDirectory }
                .forEach { zipOutDir ->
                    zip.getInputStream(zipOutDir.entry).use { input ->
                        zipOutDir.output.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                }
        }
    }

    /**
     * Canonical paths resolve names like ../x first. The separator suffix stops a sibling such as
     * dark2 from passing as inside dark.
     */
    @Throws(IOException::class)
    private fun resolveEntry(dest: File, destPath: String, entry: ZipEntry): File {
        val output = File(dest, entry.name)
        val outputPath = output.canonicalPath
        if (outputPath != destPath && !outputPath.startsWith(destPath + File.separator)) {
            throw IOException("Entry is outside of the target dir: " + entry.name)
        }
        return output
    }

    /**
     * Carries an entry and its resolved output file through the unzip pipeline; equality and hash
     * combine both fields.
     */
    class ZipEntryPair(val output: File, val entry: ZipEntry) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ZipEntryPair) return false
            if (entry != other.entry) return false
            return output == other.output
        }

        override fun hashCode(): Int {
            var result = entry.hashCode()
            result = 31 * result + output.hashCode()
            return result
        }

        override fun toString(): String {
            return "ZipIO(entry=$entry, output=$output)"
        }
    }
}
