/*
 * Lets the user browse the file system and pick one file, returning its absolute path as the
 * activity result. onCreate reads the start directory, the hidden-file flag and the extension list
 * from the intent extras. Then onResume calls reloadFiles, which lists currentDir through
 * ExtensionFilter, drops hidden entries unless they are allowed, sorts the rest with
 * FileComparator and refreshes the adapter that shares the files list. Tapping a directory enters
 * it, and Back climbs to the parent until the root. Tapping a file sets RESULT_OK with FILE_PATH
 * and finishes.
 */
package com.welvono.fsci.view

import android.app.ListActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.welvono.fsci.R

import java.io.File
import java.io.FilenameFilter
import java.util.ArrayList
import java.util.Comparator

class FilePickerActivity : ListActivity() {
    var currentDir: File? = null
    val files: ArrayList<File> = ArrayList()
    var adapter: FileAdapter? = null
    var showHiddenFiles = false
    var acceptedExtensions: Array<String>? = null

    /**
     * Directories always pass so that navigation keeps working, and a null or empty extension list
     * lets every file pass.
     */
    inner class ExtensionFilter(private val extensions: Array<String>?) : FilenameFilter {
        override fun accept(dir: File, filename: String): Boolean {
            val sel = File(dir, filename)
            if (sel.isDirectory) return true
            if (extensions == null || extensions.isEmpty()) return true
            for (extension in extensions) {
                // Case-insensitive suffix match: ".jpg" also matches "A.JPG", and "jpg" without a
                // dot also matches "xjpg".
                if (filename.endsWith(extension, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Rebuilds files in place because the adapter holds this same list. An unreadable directory,
     * where listFiles returns null, or an empty one leaves the list empty and shows the empty
     * view. It needs currentDir to be set first, as onCreate does.
     */
    fun reloadFiles() {
        files.clear()
        val filter = ExtensionFilter(acceptedExtensions)
        val filesList = currentDir!!.listFiles(filter)
        if (filesList != null && filesList.isNotEmpty()) {
            for (file in filesList) {
                if (!file.isHidden || showHiddenFiles) {
                    files.add(file)
                }
            }
            files.sortWith(FileComparator())
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Each press climbs one level. Only at the root, which has no parent, does Back close the
     * activity, with no result set, so the caller gets RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (currentDir!!.parentFile != null) {
            currentDir = currentDir!!.parentFile
            reloadFiles()
            return
        }
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val emptyView = inflater.inflate(R.layout.file_picker_empty_view, null)
        (listView.parent as ViewGroup).addView(emptyView)
        listView.emptyView = emptyView
        currentDir = File("/")
        adapter = FileAdapter(this, files)
        listAdapter = adapter
        // Empty by default so every file passes. If the extra's list is null, acceptedExtensions
        // becomes null, which also lets everything pass.
        acceptedExtensions = arrayOf()
        // These extras override the root start directory, and the listing waits for onResume,
        // after all of them are read.
        if (intent.hasExtra(FILE_PATH)) currentDir = File(intent.getStringExtra(FILE_PATH)!!)
        if (intent.hasExtra(SHOW_HIDDEN_FILES_KEY)) showHiddenFiles = intent.getBooleanExtra(SHOW_HIDDEN_FILES_KEY, false)
        if (intent.hasExtra(ACCEPTED_FILE_EXTENSIONS_KEY)) acceptedExtensions = intent.getStringArrayListExtra(
            ACCEPTED_FILE_EXTENSIONS_KEY
        )?.toTypedArray()
    }

    /**
     * Anything that is not a file, including a directory, is entered and relisted, while a file's
     * absolute path goes back under FILE_PATH.
     */
    public override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val selectedFile = l.getItemAtPosition(position) as File
        if (selectedFile.isFile) {
            val intent = Intent()
            intent.putExtra(FILE_PATH, selectedFile.absolutePath)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            currentDir = selectedFile
            reloadFiles()
        }
        super.onListItemClick(l, v, position, id)
    }

    /**
     * Reloads on every resume, so the list reflects changes made while the activity was in the
     * background.
     */
    public override fun onResume() {
        reloadFiles()
        super.onResume()
    }

    inner class FileAdapter(context: Context, mObjects: ArrayList<File>) : ArrayAdapter<File>(context, R.layout.file_picker_file_item, android.R.id.text1, mObjects) {
        private val items: ArrayList<File> = mObjects


        /**
         * convertView may be recycled, so the name and the icon are both reset on every call.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val vi: View = if (convertView == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                inflater.inflate(R.layout.file_picker_file_item, parent, false)
            } else {
                convertView
            }
            val file = items[position]
            val icon = vi.findViewById<View>(R.id.file_picker_icon) as ImageView
            val fileName = vi.findViewById<View>(R.id.file_picker_text) as TextView
            fileName.isSingleLine = true
            fileName.text = file.name
            if (file.isFile) {
                icon.setImageResource(R.drawable.ic_action_file)
            } else {
                icon.setImageResource(R.drawable.ic_action_folder)
            }
            return vi
        }

    }

    // Directories first, then by name ignoring case
    inner class FileComparator : Comparator<File> {
        /**
         * Entries that are neither a file nor a directory fall through to the name comparison. For
         * example, directory "zeta" sorts before file "alpha.txt", and files "Beta" and "alpha"
         * order as alpha then Beta.
         */
        override fun compare(f1: File, f2: File): Int {
            return when {
                f1 === f2 -> 0
                f1.isDirectory && f2.isFile -> -1
                f1.isFile && f2.isDirectory -> 1
                else -> f1.name.compareTo(f2.name, ignoreCase = true)
            }
        }
    }

    /**
     * Intent extra keys, where FILE_PATH serves both as the start directory input and as the
     * chosen file output.
     */
    companion object {
        const val SHOW_HIDDEN_FILES_KEY = "show_hidden_files"
        const val ACCEPTED_FILE_EXTENSIONS_KEY = "accepted_file_extensions"
        const val FILE_PATH = "file_path"
    }
}
