/*
 * Manages the floating call bubble and two helper windows, a dark band and a cancel target, that
 * sit over other apps through the WindowManager. showOverlayJob inflates and attaches all three
 * views and stores them in this controller's fields, and bindOverlayContent then fills the bubble
 * from the active call. A long press runs showDarkOverlay and showCancelOverlay. These start
 * main-thread coroutines that fade the helper views in, and the shown flags keep each fade to one
 * run. removeOverlays cancels those coroutines, detaches the views and resets the fields, so the
 * next show starts from scratch.
 */
package app.contacts.cache

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.registry.CallServiceRegistry
import app.contacts.ContactCapabilities
import util.DensityUtils
import com.welvono.fsci.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the overlay views, their animation jobs and touch state as public fields shared with
 * showOverlayJob and the gesture listener.
 */
class OverlayController {

    /**
     * The bubble itself; set by showOverlayJob and cleared by removeOverlays, which only tries to
     * detach it when it is non-null.
     */
    @JvmField
    var mainView: ViewGroup? = null

    @JvmField
    var cancelView: ViewGroup? = null

    @JvmField
    var darkView: ViewGroup? = null

    /**
     * True while the avatar counts as enlarged; enlargeAvatar only acts when it is set, and
     * bindOverlayContent resets it.
     */
    @JvmField
    var isEnlarged = false

    @JvmField
    var overlayJob: Job? = null

    @JvmField
    var cancelJob: Job? = null

    @JvmField
    var darkJob: Job? = null

    /**
     * Keeps the fade-in of each helper view to once per show; removeOverlays clears both flags.
     */
    @JvmField
    var cancelShown = false

    @JvmField
    var darkShown = false

    @JvmField
    var touchX = 0

    @JvmField
    var touchY = 0

    @JvmField
    var touchRawX = 0f

    @JvmField
    var touchRawY = 0f

    /**
     * Order matters: each fade job is cancelled before its view is removed, so the coroutine no
     * longer sets alpha or layout on a detached view. A removeView failure, such as on a null or
     * never-attached view, is only logged.
     */
    fun removeOverlays(context: Context) {
        var suggestionsJob = darkJob
        if (suggestionsJob != null) {
            suggestionsJob.cancel()
        }
        val dragWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            dragWindowManager.removeView(darkView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        darkView = null

        var jobCancel = cancelJob
        if (jobCancel != null) {
            jobCancel.cancel()
        }
        val cancelWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            cancelWindowManager.removeView(cancelView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cancelView = null
        darkShown = false
        cancelShown = false

        var stateJob = overlayJob
        if (stateJob != null) {
            stateJob.cancel()
        }
        if (mainView != null) {
            val mainWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            try {
                mainWindowManager.removeView(mainView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mainView = null
        }
    }

    /**
     * Returns the avatar to normal scale over 250 ms and clears the flag; when the flag is already
     * false nothing happens.
     */
    fun enlargeAvatar(v: CircleImageView) {
        if (isEnlarged) {
            isEnlarged = false
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start()
        }
    }

    fun bindOverlayContent(context: Context) {
        val overlayView = mainView
        isEnlarged = false
        val ivPicture = overlayView?.findViewById<CircleImageView>(R.id.ivPicture)
        val tvStatus = overlayView?.findViewById<TextView>(R.id.lblStatus)
        val tvTitle = overlayView?.findViewById<TextView>(R.id.lblName)
        // Requires an active call and an inflated mainView, because the !! assertions throw
        // otherwise.
        val call = CallServiceRegistry.callContextManager.activeCallContext!!
        ContactPhotoCache.showContactPhoto(context, call.contact, ivPicture!!)
        tvStatus?.setTextColor(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne2Color", -1))
        tvTitle?.setTextColor(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))
        tvStatus?.text = call.phoneNumber
        tvTitle?.text = ContactCapabilities.getDisplayName(context, call.contact)
        // The border is 4 units scaled by xdpi/160, e.g. xdpi 320 gives round(320 / 160 * 4) = 8
        // px.
        ivPicture.setBorderWidth(Math.round(context.resources.displayMetrics.xdpi / 160.0f * 4.0f))
        // Border color depends on the call type
        when (call.resolveCallType().ordinal) {
            0 -> ivPicture.setBorderColor(context.resources.getColor(R.color.task_color_olive, null))
            1 -> ivPicture.setBorderColor(context.resources.getColor(R.color.task_color_sky, null))
            2 -> ivPicture.setBorderColor(context.resources.getColor(R.color.task_color_green, null))
            3 -> ivPicture.setBorderColor(context.resources.getColor(R.color.task_color_red, null))
            4 -> ivPicture.setBorderColor(context.resources.getColor(R.color.task_color_yellow, null))
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Reveals the dark view at alpha 0 and raises alpha in 21 steps, from 0/20 to 20/20, about 16
     * ms apart; it does nothing when the view is missing or already shown.
     */
    fun showDarkOverlay(context: Context) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (darkView != null && !darkShown) {
            darkView!!.visibility = View.VISIBLE
            darkView!!.alpha = 0.0f
            darkShown = true
            darkJob = GlobalScope.launch(Dispatchers.Main) {
                for (i in 0..20) {
                    darkView?.alpha = i / 20.0f
                    delay(16)
                }
            }
        }
    }

    fun showCancelOverlay(context: Context) {
        if (cancelView != null && !cancelShown) {
            cancelShown = true
            cancelView!!.alpha = 0.0f
            cancelView?.visibility = View.VISIBLE
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = context.resources.displayMetrics
            val sizeWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            sizeWindowManager.defaultDisplay.getRealSize(point)
            val screenHeight = point.y
            val layoutParams = kotlin.jvm.internal.Ref.ObjectRef<WindowManager.LayoutParams>()
            // The params object is read once here and changed in place on each frame before
            // updateViewLayout applies it.
            layoutParams.element = cancelView?.layoutParams as WindowManager.LayoutParams
            val offset = DensityUtils.dpToPx(displayMetrics.xdpi, 160, 48)
            cancelJob = GlobalScope.launch(Dispatchers.Main) {
                for (i in 0..20) {
                    cancelView?.alpha = i / 20.0f
                    val params = layoutParams.element
                    params.x = 0
                    // Slides the cancel view up while it fades in: y goes from screenHeight/2 -
                    // offset at i = 0 to screenHeight/2 - 2 * offset at i = 20, so a 2000 px
                    // screen with an offset of 96 moves it from 904 to 808.
                    params.y = (screenHeight / 2 - offset - (offset / 20.0f) * i).toInt()
                    windowManager.updateViewLayout(cancelView, params)
                    delay(16)
                }
            }
        }
    }

    /** The bubble's view while it is shown. */
    val view: ViewGroup?
        get() = mainView

    /** Shows the bubble of the active call over other apps. */
    fun showOverlay(context: Context) = showOverlayJob(this, context)

    /** The call screen is back: the bubble goes. */
    fun onActivityResumed(activity: android.app.Activity) = removeOverlays(activity)

    /** Removes the bubble from the main thread, whichever thread asks. */
    fun dismissFromUIThread(context: Context) {
        android.os.Handler(android.os.Looper.getMainLooper()).post { removeOverlays(context) }
    }

    companion object {
        @JvmStatic
        fun buildLayoutParams(context: Context): WindowManager.LayoutParams {
            // Builds the params that every overlay window is first added with; the window type
            // value switches at API level 26.
            val layoutParams = WindowManager.LayoutParams(0, 0)
            layoutParams.width = -2
            layoutParams.height = -2
            layoutParams.flags = 32 or 8
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams.type = 2038
            } else {
                layoutParams.type = 2010
            }
            layoutParams.format = -3
            val point = Point()
            context.getSystemService(Context.WINDOW_SERVICE).let { it as WindowManager }.defaultDisplay.getRealSize(point)
            // The start position is offset by half the real screen size on each axis, and y is
            // moved back by 64 units scaled by xdpi/160; e.g. a 1080x2340 screen at xdpi 420 gives
            // x = -540 and y = -1170 + 168 = -1002.
            layoutParams.x = -point.x / 2
            val point2 = Point()
            context.getSystemService(Context.WINDOW_SERVICE).let { it as WindowManager }.defaultDisplay.getRealSize(point2)
            layoutParams.y = -point2.y / 2 + Math.round((context.resources.displayMetrics.xdpi / 160.0f) * 64.0f)
            return layoutParams
        }
    }
}
