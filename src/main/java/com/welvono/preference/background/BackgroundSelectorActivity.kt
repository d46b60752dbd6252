package com.welvono.preference.background

import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.getRecyclerView
import com.github.kittinunf.fuel.Fuel
import com.welvono.preference.R
import java.io.File

/**
 * The download list of a background preference: the served backgrounds ("backgrounds" extra) as
 * thumbnails after a "no picture" entry. A pick downloads the picture into the folder the
 * preference shows it from and stores its file name under the preference's key ("key" extra);
 * "no picture" stores "". Closing the list closes the activity.
 */
class BackgroundSelectorActivity : AppCompatActivity() {
    lateinit var dialog: MaterialDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a key there is nowhere to store the pick, so the activity closes at once.
        val key = intent.getStringExtra("key") ?: return finish()
        val backgrounds = intent.getStringArrayListExtra("backgrounds") ?: ArrayList()

        dialog = MaterialDialog(this)
        dialog.title(R.string.background_choose)
        // Position 0 is "no picture", so background n of the list sits at position n + 1; e.g.
        // position 1 downloads backgrounds[0] + ".webp".
        dialog.customListAdapter(DownloadBitmapAdapter(this, dialog, backgrounds) { position ->
            if (position == 0) {
                store(key, "")
            } else {
                download(key, backgrounds[position - 1] + ".webp")
            }
        })
        // Three thumbnails per row.
        dialog.getRecyclerView().layoutManager = GridLayoutManager(this, 3)
        // Both store and a failed download dismiss the dialog, so every outcome ends the activity
        // here.
        dialog.setOnDismissListener { finish() }
        dialog.show()
    }

    private fun download(key: String, fileName: String) {
        val folder = File(Environment.getExternalStorageDirectory(), "ExampleStudio")
        folder.mkdirs()
        val url = BackgroundBitmapPreference.serverUrl("https://backgrounds.example") + "/backgrounds/" + fileName
        // component2 is the download's error; null means the file was written and may be stored.
        Fuel.download(url).fileDestination { _, _ -> File(folder, fileName) }.response { _, _, result ->
            // A failed download keeps the previous background.
            if (result.component2() == null) store(key, fileName) else dialog.dismiss()
        }
    }

    private fun store(key: String, value: String) {
        // commit writes at once, so the value is stored before the dialog closes and the activity
        // finishes.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, value).commit()
        dialog.dismiss()
    }
}
