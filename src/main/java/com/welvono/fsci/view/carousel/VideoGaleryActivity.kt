/*
 * Shows a carousel of downloadable footage listed in a JSON response, then downloads the chosen
 * item into the current contact's video path and saves a thumbnail for it. onCreate hides the
 * list, starts FootageLoadTask and loads the contact; when loading ends, populateFootage fills the
 * carousel and wires the download button. A click runs VideoDownloadTask and, if it succeeds,
 * ThumbnailDownloadTask, both reporting through one progress dialog. The downloadTask,
 * progressDialog and cancelled fields tie the dialog's cancel button to whichever task is running,
 * and each task ends the activity with RESULT_OK or RESULT_CANCELED.
 */
package com.welvono.fsci.view.carousel

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.androminigsm.fscifree.R
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.welvono.fsci.controller.DownloadTask
import com.welvono.fsci.controller.ProgressTask
import com.welvono.fsci.controller.service.ContactLoader
import com.welvono.fsci.controller.service.ContactStore
import com.welvono.fsci.controller.service.EventLogger
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactFactory

import java.io.File
import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class VideoGaleryActivity : AppCompatActivity() {

    private var progressBar: ProgressBar? = null
    /**
     * Set at the end of onCreate; startDownload reads it for the output path and
     * ThumbnailDownloadTask saves the thumbnail into it.
     */
    private var contact: Contact? = null

    /**
     * Holds the running task. downloadVideoFile replaces the video task with the thumbnail task,
     * so cancelling reaches whichever stage is active.
     */
    private var downloadTask: DownloadTask? = null
    private var progressDialog: MaterialDialog? = null

    /**
     * Reset to false by startDownload and set to true only by CancelDialogListener. The tasks read
     * it to skip dismissing the dialog a second time and to skip starting the thumbnail stage.
     */
    private var cancelled: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_video_galery)
        this.progressBar = this.findViewById(R.id.progressBar)

        val layoutManager = CarouselLayoutManager()
        val recyclerView = this.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.a(CenterScrollListener())
        layoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())

        // Until the footage list arrives, only the progress bar shows. populateFootage later
        // reveals the list and button, or the error layout.
        this.progressBar!!.visibility = View.VISIBLE
        this.findViewById<View>(R.id.recyclerView).visibility = View.GONE
        this.findViewById<View>(R.id.downloadButton).visibility = View.GONE
        this.findViewById<View>(R.id.relativeLayout).visibility = View.GONE

        FootageLoadTask(this, progressBar!!).execute("https://videos.example/footage/footage.json")

        this.supportActionBar!!.a(true)

        this.contact = this.loadContact()
    }


    /**
     * The contact comes from one of two sources, chosen by the intent extras, and a default is
     * built if that fails.
     */
    private fun loadContact(): Contact {
        val extras = intent

        var c: Contact? = null
        try {


            // A missing or zero EXTRA_CONTACT_TYPE selects ContactLoader and any other value
            // selects ContactStore. A missing id is passed on as -1.
            c = if (extras.getIntExtra("EXTRA_CONTACT_TYPE", 0) == 0) {
                ContactLoader.getContact(this, extras.getLongExtra("EXTRA_CONTACT_ID", -1L))
            } else {
                ContactStore.getContact(this, extras.getLongExtra("EXTRA_CONTACT_ID", -1L))
            }

        } catch (ignored: Exception) {
            // falls back to the default contact below
        }

        // A null lookup and a thrown exception both end here, so the method never returns null.
        if (c == null) {
            c = ContactFactory.createDefault(this)
        }

        return c!!
    }

    /**
     * Runs the base completion first, then hands the raw response text to populateFootage.
     */
    class FootageLoadTask(private val activity: VideoGaleryActivity, progressBar: ProgressBar) : ProgressTask(progressBar) {
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            populateFootage(this.activity, result)
        }
    }

    class FootageClickListener (private val activity: VideoGaleryActivity, private val recyclerView: RecyclerView) : View.OnClickListener {
        override fun onClick(v: View) {
            // Both URLs come from the tag of the last attached carousel child, which must be a
            // string array of at least two entries. Index 0 goes to the thumbnail stage and index
            // 1 to the video stage.
            val primaryText = ((recyclerView.getChildAt(recyclerView.childCount - 1).tag) as Array<String>)[0]
            val thumbText = ((recyclerView.getChildAt(recyclerView.childCount - 1).tag) as Array<String>)[1]
            startDownload(this.activity, primaryText, thumbText)
        }
    }

    class ScrollEnableListener(private val button: Button): RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // State 0 is the idle scroll state, so the download button only accepts clicks while
            // the carousel is at rest.
            this.button.isEnabled = newState == 0
        }
    }

    class CancelDialogListener(private val activity: VideoGaleryActivity): MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
            // Assumes a download was started, since downloadTask is forced non-null. The flag is
            // set after cancelling so that later completions don't dismiss the already closed
            // dialog.
            getDownloadTask(this.activity)!!.cancel(true)
            setCancelled(this.activity)
        }
    }

    companion object {

        /**
         * These helpers give the nested task and listener classes access to the activity's state.
         */
        fun getDownloadTask(activity: VideoGaleryActivity): DownloadTask? {
            return activity.downloadTask
        }

        fun isCancelled(activity: VideoGaleryActivity): Boolean {
            return activity.cancelled
        }

        fun setCancelled(activity: VideoGaleryActivity) {
            activity.cancelled = true
        }

        fun getProgressDialog(activity: VideoGaleryActivity): MaterialDialog? {
            return activity.progressDialog
        }

        fun getContact(activity: VideoGaleryActivity): Contact? {
            return activity.contact
        }


        /**
         * Parsing errors are handled here. A response without a "footage" array swaps the carousel
         * for the error layout instead of failing.
         */
        fun populateFootage(activity: VideoGaleryActivity, result: String) {
            try {
                val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)

                // Footage download button
                val downloadFootageButton = activity.findViewById<Button>(R.id.downloadButton)
                downloadFootageButton.visibility = View.VISIBLE
                downloadFootageButton.isEnabled = true

                // The listener gets the RecyclerView itself, so it reads whatever children are
                // attached at click time.
                downloadFootageButton.setOnClickListener(FootageClickListener(activity, recyclerView))

                recyclerView.adapter = FootageAdapter(activity, JSONObject(result).getJSONArray("footage"))
                recyclerView.visibility = View.VISIBLE
                recyclerView.a(ScrollEnableListener(downloadFootageButton))
            } catch (e: JSONException) {
                activity.progressBar!!.visibility = View.GONE
                val text = activity.findViewById<TextView>(R.id.textView)
                text.text = activity.getString(R.string.errDownloadVideo)
                activity.findViewById<View>(R.id.relativeLayout).visibility = View.VISIBLE
            }
        }

        /**
         * The order matters: the flag is reset and the dialog stored before the task starts,
         * because the task's progress and completion callbacks read both.
         */
        fun startDownload(activity: VideoGaleryActivity, primaryText: String, thumbText: String) {
            EventLogger.logEvent(activity, "onEditVideoGaleryStartDownload", "start download video from galery")
            activity.cancelled = false
            // The dialog is built from the download title and cancel string resources, with
            // CancelDialogListener as its callback. Each task later updates and dismisses it
            // through getProgressDialog.
            activity.progressDialog = MaterialDialog.Builder(activity)
                .a(R.string.downloadVideoTitle)
                .a(false)
                .b(false)
                .e(R.string.cancel)
                .b(CancelDialogListener(activity))
                .h()


            val outputPath = activity.contact!!.getVideoPath(activity,  false)

            // This task fetches the index-1 URL into the contact's video path and keeps the
            // index-0 URL for the thumbnail stage.
            activity.downloadTask = VideoDownloadTask(activity, primaryText, activity, outputPath)
            activity.downloadTask!!.execute(thumbText)
        }

        /**
         * Second stage, reached only after a successful video download that was not cancelled.
         */
        fun downloadVideoFile(activity: VideoGaleryActivity, primaryText: String) {
            val outDir = activity.cacheDir
            try {
                // The temporary file lives in the app cache. The file and its path are both handed
                // to the task: one for writing and one for decoding afterwards.
                val outFileThumb = File.createTempFile("tmpthumb", "webp", outDir)
                activity.downloadTask = ThumbnailDownloadTask(activity, outFileThumb, activity, outFileThumb.absolutePath)
                activity.downloadTask!!.execute(primaryText)
            } catch (ioException: IOException) {
                Toast.makeText(activity, activity.getString(R.string.errDownloadVideo), Toast.LENGTH_LONG).show()
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
                return
            }
        }

    }

    class VideoDownloadTask(private val activity: VideoGaleryActivity, private val primaryText: String, context: Context, outputPath: String) : DownloadTask(context, outputPath) {

        override fun onPostExecute(result: String?) {
            val stringResult = result

            super.onPostExecute(stringResult)

            // A null result is treated as a failed download, and the activity closes with
            // RESULT_CANCELED.
            if (stringResult == null) {
                Toast.makeText(this.activity, this.activity.getString(R.string.errDownloadVideo), Toast.LENGTH_LONG).show()
                this.activity.setResult(Activity.RESULT_CANCELED)

                // When the user cancelled, CancelDialogListener has already dismissed the dialog,
                // so it is only dismissed here otherwise.
                if (!VideoGaleryActivity.isCancelled(this.activity)) {
                    VideoGaleryActivity.getProgressDialog(this.activity)!!.dismiss()
                }
                this.activity.finish()

            } else {
                EventLogger.logEvent(this.activity, "onEditVideoGaleryEndDownload", "fin download video from galery")

                // Success leaves the dialog open and the activity running while the thumbnail
                // stage starts, unless the user cancelled.
                if (!VideoGaleryActivity.isCancelled(this.activity)) {
                    VideoGaleryActivity.downloadVideoFile(this.activity, this.primaryText)
                }
            }
        }

        /**
         * Each update calls b with 100 on the dialog and then forwards the first value to a. The
         * dialog must exist and at least one value must be passed, or this throws.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            val value = values

            val progressDialog = VideoGaleryActivity.getProgressDialog(this.activity)!!
            progressDialog.b(100)

            val v1 = value[0]
            if (v1 != null) {
                VideoGaleryActivity.getProgressDialog(this.activity)!!.a(v1)
            }
        }
    }

    /**
     * Completes the flow. On success it writes the decoded thumbnail into the contact and closes
     * with RESULT_OK.
     */
    class ThumbnailDownloadTask(private val activity: VideoGaleryActivity, private val file: File, context: Context, outputPath: String) : DownloadTask(context, outputPath) {
        override fun onPostExecute(result: String?) {
            val stringResult = result

            super.onPostExecute(stringResult)

            if (stringResult == null) {
                Toast.makeText(this.activity,
                        this.activity.getString(R.string.errDownloadVideo),
                        Toast.LENGTH_LONG).show()

                if (!VideoGaleryActivity.isCancelled(this.activity)) {
                    VideoGaleryActivity.getProgressDialog(this.activity)!!.dismiss()
                }

                this.activity.setResult(Activity.RESULT_CANCELED)
                this.activity.finish()
            } else {
                // The temporary file written by this task is decoded into a bitmap and passed to
                // the contact's saveThumbnail.
                VideoGaleryActivity.getContact(this.activity)!!.saveThumbnail(this.activity, BitmapFactory.decodeFile(this.file.absolutePath))


                // Skipped after a cancel, because CancelDialogListener already dismissed the
                // dialog.
                if (!VideoGaleryActivity.isCancelled(this.activity)) {
                    VideoGaleryActivity.getProgressDialog(this.activity)!!.dismiss()
                }
                Toast.makeText(this.activity, this.activity.getString(R.string.videoDownloaded), Toast.LENGTH_LONG).show()
                this.activity.setResult(Activity.RESULT_OK)
                this.activity.finish()
            }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            val value = values

            // Mirrors VideoDownloadTask: b gets 100, the first value, if non-null, goes to a, and
            // at least one value is required.
            val progressDialog = VideoGaleryActivity.getProgressDialog(this.activity)!!
            progressDialog.b(100)

            val v1 = value[0]
            if (v1 != null) {
                VideoGaleryActivity.getProgressDialog(this.activity)!!.a(v1)
            }
        }
    }

}
