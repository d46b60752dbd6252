package app.contacts.cache

import android.content.Context
import androidx.preference.PreferenceManager
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Writes the app's settings as the "settings" file of files/data, next to the contact pictures
 * (.fsci) and videos (.mp4) that BackupJob zips with it; [restore] reads that file back.
 * Each preference is stored with its type: key -> {"type": ..., "value": ...}.
 */
object BackupPreparer {
    const val SETTINGS = "settings"

    // The unlock reply, code and mail belong to this device's licence: never saved nor restored.
    private val PRIVATE_KEYS = setOf("ppmagik", "ppcode", "ppmail")

    /**
     * mkdirs on each call makes sure the folder exists before the file is written.
     */
    fun dataDir(context: Context): File = File(context.filesDir, "data").apply { mkdirs() }

    fun prepare(context: Context) {
        val json = JSONObject()
        for ((key, value) in PreferenceManager.getDefaultSharedPreferences(context).all) {
            // Licence keys and null values are never written.
            if (key in PRIVATE_KEYS || value == null) continue
            // Values of any other type are skipped and not saved.
            val type = when (value) {
                is Boolean -> "BOOLEAN"
                is Int -> "INTEGER"
                is Long -> "LONG"
                is Float -> "FLOAT"
                is String -> "STRING"
                is Set<*> -> "SET"
                else -> continue
            }
            // Sets are stored as JSON arrays so restore can read them back with getJSONArray.
            val stored: Any = if (value is Set<*>) JSONArray(value) else value
            json.put(key, JSONObject().put("type", type).put("value", stored))
        }
        // Overwrites any earlier settings file.
        File(dataDir(context), SETTINGS).writeText(json.toString())
    }

    /**
     * Replaces the preferences with those of a settings file written by [prepare]; keys the file
     * does not hold are removed, except the licence keys, which stay as they are.
     * Throws on a file that is not such a settings file, before any preference is changed.
     */
    fun restore(context: Context, settings: File) {
        val json = JSONObject(settings.readText())
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        for (key in prefs.all.keys) {
            // Removals are staged first; keys the file holds are put again below.
            if (key !in PRIVATE_KEYS && !json.has(key)) editor.remove(key)
        }
        for (key in json.keys()) {
            if (key in PRIVATE_KEYS) continue
            // A malformed entry throws before commit, so the staged edits are dropped and no
            // preference changes.
            val entry = json.getJSONObject(key)
            // An unknown type skips the entry; its key was not removed above, so the old value
            // stays.
            when (entry.getString("type")) {
                "BOOLEAN" -> editor.putBoolean(key, entry.getBoolean("value"))
                "INTEGER" -> editor.putInt(key, entry.getInt("value"))
                "LONG" -> editor.putLong(key, entry.getLong("value"))
                "FLOAT" -> editor.putFloat(key, entry.getDouble("value").toFloat())
                "STRING" -> editor.putString(key, entry.getString("value"))
                "SET" -> {
                    val array = entry.getJSONArray("value")
                    editor.putStringSet(key, (0 until array.length()).map { array.getString(it) }.toSet())
                }
            }
        }
        // commit writes at once, so the preferences are stored when restore returns.
        editor.commit()
    }
}
