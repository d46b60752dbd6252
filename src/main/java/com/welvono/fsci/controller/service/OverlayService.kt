/*
 * Shows the current call as a draggable floating window drawn over other apps, together with two
 * helper windows: a cancel target that rises near the bottom and a dark strip behind it.
 * showOverlay creates the helper windows first, then binds a freshly inflated call view from
 * G.currentCallContext and attaches a touch listener. Each window is moved by changing its
 * WindowManager.LayoutParams, whose x and y the code treats as offsets from the screen centre.
 * Dragging moves the call view and reveals the cancel target; releasing over the target cancels
 * the call and removes all three windows, otherwise the view snaps to the nearer side edge. Fades
 * and snaps run as coroutines on Dispatchers.Main, tracked in Job fields so that a new fade can
 * stop the one before it.
 */
package com.welvono.fsci.controller.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.androminigsm.fscifree.R
import com.welvono.fsci.controller.G
import com.welvono.fsci.controller.tool.FSCITool
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.fsci.controller.tool.ThemeTool
import com.welvono.fsci.model.callcontext.CallContext
import com.welvono.fsci.model.callcontext.ColorState
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.view.IncallActivity
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Holds the three overlay windows and the drag state that the touch listener and the show and hide
 * helpers share.
 */
class OverlayService {

    /**
     * Main call window; null when nothing is shown, and replaced by a new inflation on each
     * showOverlay.
     */
    var overlayView: ViewGroup? = null
    /**
     * Cancel target window; created once by addCancelOverlay, kept hidden between drags, and
     * removed and set to null only by hideOverlay.
     */
    var overlayCancel: ViewGroup? = null
    /**
     * Dark strip window behind the cancel target, with the same lifecycle as overlayCancel.
     */
    var overlayCancelDark: ViewGroup? = null

    /**
     * Edge-snap animation after a release; while it runs, another release starts no new snap, and
     * removeOverlay cancels it.
     */
    internal var snapAnimationJob: Job? = null
    private var showHideCancelDarkJob: Job? = null
    private var showHideCancelJob: Job? = null

    /**
     * Offset between the finger and the window position, taken on ACTION_DOWN so the grab point
     * stays under the finger during ACTION_MOVE.
     */
    internal var touchRawY: Int = 0
    internal var touchRawX: Int = 0

    /**
     * Raw finger position at ACTION_DOWN, used to measure how far a drag has travelled against the
     * touch slop.
     */
    internal var saveTapRawY: Float = 0f
    internal var saveTapRawX: Float = 0f


    /**
     * Guards so a fade-in starts once per drag, even though the show methods are called on every
     * ACTION_MOVE past the slop.
     */
    private var cancelVisible: Boolean = false
    private var cancelDarkVisible: Boolean = false
    /**
     * True while the cancel thumb is enlarged, meaning the call view sits over the target and
     * releasing will cancel the call.
     */
    var cancelIsScaled = false

    /**
     * Show the main overlay (visual representation of the call context)
     */
    fun showOverlay(context: Context) {
        LOG.i("ShowOverlay")
        // Runs on the main thread because it inflates views and adds windows; nothing happens when
        // there is no current call context.
        GlobalScope.launch(Dispatchers.Main) {
            if (G.currentCallContext != null) {
                // Both helpers return at once if their window already exists, so repeated calls
                // keep a single cancel target and dark strip.
                addCancelDarkOverlay(context)
                addCancelOverlay(context)
                // Drops any previous call view, and cancels its snap animation, so only one call
                // window is ever attached.
                removeOverlay(context)
                overlayView =
                    LayoutInflater.from(context)
                        .inflate(com.welvono.fsci.R.layout.item_callcontext, null, false) as ViewGroup
                setViewFromCallContext(context)

                showView(context)
                // setOverlayTouch casts view.layoutParams to WindowManager.LayoutParams, which are
                // the params attached by addView in showView, so this call has to come after
                // showView.
                setOverlayTouch(context, overlayView!!)
            }
        }
    }


    private fun setOverlayTouch(context: Context, view: ViewGroup) {
        // Drag distance that reveals the cancel target; if this gives 144 px, a move of 100 px
        // across and 60 px down (sum 160) is enough.
        val touchSlop = Tool.dpToPx(context, 48)
        val mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                // A long press reveals the cancel target even if the finger has not moved yet.
                showCancelDarkOverlay(context)
                showCancelOverlay(context)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // All calls are over: hide the overlay
                if (G.callContexts.isEmpty()) {
                    hideOverlay(context)

                }

                // Simple tap will open InCallActivity
                else {
                    val intent = Intent(context, IncallActivity::class.java)
                    intent.action = "ACTION_MAXIMIZE"
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    context.applicationContext.startActivity(intent)
                }

                return super.onSingleTapUp(e)
            }

        })

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The same object the window is laid out with, so changing x and y here and passing it to
        // updateViewLayout moves the window.
        val savedParams = view.layoutParams as WindowManager.LayoutParams


        val width = DimensionService.getWidth(context)
        val height = DimensionService.getHeight(context)
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The detector sees each event first, so on a tap onSingleTapUp runs before the
                // ACTION_UP branch below, which still hides the helper windows and snaps the view.
                mGestureDetector.onTouchEvent(event)

                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        hideCancelOverlay(context)
                        hideCancelDarkOverlay(context)
                        LOG.i("MotionEvent.ACTION_UP")
                        // Released over the target: cancel the call, shrink the thumb back and
                        // remove all three windows.
                        if (cancelIsScaled) {
                            LOG.i("cancelIsScaled")
                            G.currentCallContext?.actionCancel(context)
                            if (overlayCancel != null) {
                                val circleImageView =
                                    overlayCancel!!.findViewById<CircleImageView>(R.id.imageViewThumb)
                                scaleDownCancel(circleImageView)
                            }
                            hideOverlay(context)
                        } else {
                            LOG.i("!cancelIsScaled")
                            if (overlayCancel != null) {
                                val circleImageView =
                                    overlayCancel!!.findViewById<CircleImageView>(R.id.imageViewThumb)
                                scaleDownCancel(circleImageView)
                            }

                            // Snap the overlay to the nearest screen edge
                            val srcX = savedParams.x
                            // Picks the nearer side from the sign of x; with width 1080, x = -100
                            // gives destX = -540 and x = 20 gives 540.
                            val destX = (if (savedParams.x < 0) -width else width) / 2
                            val interpolator = DecelerateInterpolator()
                            val duration = 300f
                            // Hides and shrinking have already run; only a second snap is skipped
                            // while one is in progress.
                            if (snapAnimationJob != null && !snapAnimationJob!!.isCompleted) {
                                return true
                            }
                            snapAnimationJob = GlobalScope.launch(Dispatchers.Main) {
                                try {
                                    val startTime = System.currentTimeMillis()
                                    // Steps about every 33 ms until 300 ms have passed; the
                                    // decelerating curve moves the view fast at first and slowly
                                    // near the edge.
                                    while (System.currentTimeMillis() - startTime < duration) {
                                        val progress =
                                            interpolator.getInterpolation((System.currentTimeMillis() - startTime) / duration)
                                        // Example: from srcX -100 to destX -540 with progress 0.5
                                        // gives x = -100 + (-440 * 0.5) = -320.
                                        savedParams.x = (srcX + (destX - srcX) * progress).toInt()
                                        windowManager.updateViewLayout(view, savedParams)
                                        delay(33)
                                    }
                                } catch (e: Exception) {
                                    // Animation stopped (cancelled or view detached)
                                }
                            }
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        // Example: y = -900, height 2000, rawY 120 gives touchRawY = -900 - (-1000
                        // + 120) = -20; a later rawY of 500 then places y at -1000 + 500 - 20 =
                        // -520.
                        touchRawY = savedParams.y - (-height / 2 + event.rawY.toInt())
                        touchRawX = savedParams.x - (-width / 2 + event.rawX.toInt())
                        saveTapRawY = event.rawY
                        saveTapRawX = event.rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Rebuilds the centre-relative position from the raw finger position plus
                        // the offset kept from ACTION_DOWN.
                        savedParams.x = -width / 2 + event.rawX.toInt() + touchRawX
                        savedParams.y = -height / 2 + event.rawY.toInt() + touchRawY
                        if (overlayCancel != null)
                            // Scales the cancel thumb up or down on every move, based on the
                            // positions just computed.
                            checkWhenCloseToCancel(context, view, overlayCancel!!)

                        val deltaY = Math.abs(saveTapRawY - event.rawY)
                        val deltaX = Math.abs(saveTapRawX - event.rawX)

                        // Distance is taken as the sum of the horizontal and vertical moves, not
                        // the straight-line distance.
                        if ((deltaX + deltaY) > touchSlop) {
                            showCancelDarkOverlay(context)
                            showCancelOverlay(context)
                        }

                        windowManager.updateViewLayout(view, savedParams)
                    }
                }
                // Consuming every event keeps the whole gesture stream flowing to this listener
                // and the detector.
                return true
            }
        })
    }

    @SuppressLint("InflateParams")
    internal fun checkWhenCloseToCancel(context: Context, callView: ViewGroup, cancelView: ViewGroup) {
        val paramsCallView = callView.layoutParams as WindowManager.LayoutParams
        val paramsCancelView = cancelView.layoutParams as WindowManager.LayoutParams

        // Straight-line distance between the two window positions; call view at (30, 800) and
        // target at (0, 880) gives about 85.4, which counts as close.
        val dx = abs((paramsCallView.x - paramsCancelView.x).toDouble())
        val dy = abs((paramsCallView.y - paramsCancelView.y).toDouble())
        val dxy = sqrt(dx * dx + dy * dy)


        LOG.i("delta = " + dxy + " " + paramsCallView.x + " " + paramsCancelView.x + " " + paramsCallView.y + " " + paramsCancelView.y + " ")
        val circleImageView = cancelView.findViewById<CircleImageView>(R.id.imageViewThumb)
        // The target sits at x = 0 only after showCancelOverlay has moved it, so a hidden target
        // at its start position never triggers the scale-up.
        if (dxy < 100 && paramsCancelView.x == 0) {
            LOG.i("DELTE < 100")
            // The flag stops the 1.3x animation from restarting on each move while the view stays
            // near the target.
            if (!cancelIsScaled) {
                cancelIsScaled = true
                circleImageView.animate().scaleX(1.3f).scaleY(1.3f).setDuration(250).start()
            }
        } else {
            scaleDownCancel(circleImageView)
        }
    }

    internal fun scaleDownCancel(circleImageView: CircleImageView) {
        // Only animates when the thumb is enlarged, so calling it on each move or release costs
        // nothing otherwise.
        if (cancelIsScaled) {
            cancelIsScaled = false
            circleImageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start()
        }
    }

    private fun setViewFromCallContext(context: Context) {
        // A new or rebound view starts with an unscaled thumb, so the flag is reset to match.
        cancelIsScaled = false
        val imageThumb = overlayView
            ?.findViewById<CircleImageView>(R.id.imageViewThumb)
        val textPhoneNumber =
            overlayView
                ?.findViewById<TextView>(R.id.phoneNumber)
        val textContactName =
            overlayView
                ?.findViewById<TextView>(R.id.contactName)
        // Needs both a current call context and a thumb view; either being null throws here.
        ContactCacheService.getThumbnailFileFromContactEntity(
            context,
            G.currentCallContext!!.contact,
            imageThumb!!
        )
        textPhoneNumber?.setTextColor(DesignService.getColorForPhoneNumber(context))
        textContactName?.setTextColor(DesignService.getColorForContactsName(context))
        textPhoneNumber?.text = G.currentCallContext!!.number
        textContactName?.text = G.currentCallContext!!.contact.getName(context)

        imageThumb.borderWidth = Tool.dpToPx(context, 4)
        // The state is recomputed before it is read, so the border follows the latest call state.
        G.currentCallContext!!.computeColorState()
        // Border colour by state: green incoming, blue outgoing, red missed, yellow conference,
        // grey undefined.
        when (G.currentCallContext!!.colorState) {
            ColorState.Incoming -> imageThumb.setBorderColor(
                context.resources.getColor(
                    com.welvono.fsci.R.color.green_600,
                    null
                )
            )
            ColorState.Outgoing -> imageThumb.setBorderColor(
                context.resources.getColor(
                    com.welvono.fsci.R.color.blue_600,
                    null
                )
            )
            ColorState.Missed -> imageThumb.setBorderColor(
                context.resources.getColor(
                    com.welvono.fsci.R.color.red_600,
                    null
                )
            )
            ColorState.Conference -> imageThumb.setBorderColor(
                context.resources.getColor(
                    com.welvono.fsci.R.color.yellow_600,
                    null
                )
            )
            ColorState.Undefined -> imageThumb.setBorderColor(
                context.resources.getColor(
                    com.welvono.fsci.R.color.grey_600,
                    null
                )
            )
        }
    }

    private fun getLayoutParams(context: Context): WindowManager.LayoutParams {
        // Each call returns a new object, so every window keeps its own position.
        val params = WindowManager.LayoutParams(0, 0)
        params.run {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Not focusable and not touch-modal, so key input and touches outside the window go to
            // whatever lies behind it.
            flags = (
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )

            // TYPE_APPLICATION_OVERLAY is the overlay type from Android O on; older versions use
            // TYPE_SYSTEM_ERROR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            }

            format = PixelFormat.TRANSLUCENT


            // Starts at the left edge, 64 dp below the top; with 1080x2000 and 64 dp = 192 px, x =
            // -540 and y = -808.
            x = -DimensionService.getWidth(context) / 2
            y = -DimensionService.getHeight(context) / 2 + Tool.dpToPx(context, 64)
        }
        return params
    }

    @SuppressLint("InflateParams")
    private fun addCancelOverlay(context: Context) {
        // Returns early if the target already exists, so repeated shows never add a second window.
        if (overlayCancel != null) return

        overlayCancel =
            LayoutInflater.from(context).inflate(com.welvono.fsci.R.layout.overlay_cancel, null, false) as ViewGroup
        // Added invisible and GONE; showCancelOverlay makes it visible and fades it in.
        overlayCancel?.alpha = 0.0f
        overlayCancel?.visibility = View.GONE
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            windowManager.addView(overlayCancel, getLayoutParams(context))
        } catch (e: Exception) {
            try {
                // If the first addView throws, the view is removed and added again once; a second
                // failure is only printed.
                windowManager.removeView(overlayCancel)
                windowManager.addView(overlayCancel, getLayoutParams(context))
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    internal fun showCancelOverlay(context: Context) {
        if (!PermissionTool.hasOverlayPermission(context)) return
        if (overlayCancel == null) return
        // Already shown or fading in during this drag, so nothing restarts.
        if (cancelVisible) return

        cancelVisible = true

        overlayCancel!!.alpha = 0.0f
        overlayCancel!!.visibility = View.VISIBLE

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val height = DimensionService.getHeight(context)
        val params = overlayCancel!!.layoutParams as WindowManager.LayoutParams


        val dpHeight = Tool.dpToPx(context, 48)


        // Over 21 steps about 16 ms apart, alpha goes from 0 to 1 while the target is centred
        // horizontally and rises by 48 dp.
        showHideCancelJob = GlobalScope.launch(Dispatchers.Main) {

            val count = 20
            for (i in 0..count) {
                overlayCancel?.alpha = i.toFloat() / count
                params.x = 0
                // Example: height 2000 and 48 dp = 144 px moves y from 1000 - 144 = 856 at i = 0
                // to 856 - 144 = 712 at i = 20.
                params.y =
                    (height / 2 - dpHeight - (i.toFloat() * (dpHeight.toFloat() / count.toFloat()))).toInt()
                windowManager.updateViewLayout(overlayCancel, params)
                delay(16)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun addCancelDarkOverlay(context: Context) {
        // Created once; later calls keep the existing strip.
        if (overlayCancelDark != null) return
        val inflater = LayoutInflater.from(context)
        overlayCancelDark = inflater.inflate(
            com.welvono.fsci.R.layout.overlay_cancel_dark,
            null, false
        ) as ViewGroup
        overlayCancelDark?.alpha = 0.0f
        overlayCancelDark?.visibility = View.GONE
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            windowManager.addView(overlayCancelDark, getLayoutParams(context))
        } catch (e: Exception) {
            try {
                windowManager.removeView(overlayCancelDark)
                windowManager.addView(overlayCancelDark, getLayoutParams(context))
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        // Reads the params that addView attached, then sets the strip to full width, 144 dp tall,
        // with its centre on the bottom edge.
        val params = overlayCancelDark!!.layoutParams as WindowManager.LayoutParams
        params.x = 0
        params.y = DimensionService.getHeight(context) / 2
        params.width = DimensionService.getWidth(context)
        params.height = Tool.dpToPx(context, 144)


        try {
            windowManager.updateViewLayout(overlayCancelDark, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("InflateParams")
    internal fun showCancelDarkOverlay(context: Context) {

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (!PermissionTool.hasOverlayPermission(context)) return
        if (overlayCancelDark == null) return
        // Shows only when the strip exists and is not already shown during this drag.
        if (cancelDarkVisible) return

        overlayCancelDark!!.visibility = View.VISIBLE
        overlayCancelDark!!.alpha = 0.0f
        cancelDarkVisible = true
        // Fades alpha only; the position was fixed when the strip was added.
        showHideCancelDarkJob = GlobalScope.launch(Dispatchers.Main) {
            val count = 20
            for (i in 0..count) {
                overlayCancelDark?.alpha = i.toFloat() / count
                delay(16)
            }
        }
    }

    private fun removeCancelOverlay(context: Context) {

        // Stops any running fade so it does not update a window that is being removed.
        showHideCancelJob?.cancel()

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            windowManager.removeView(overlayCancel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set to null so the next addCancelOverlay inflates and adds a new target.
        overlayCancel = null
    }

    internal fun hideCancelOverlay(context: Context) {
        // Stops a fade-in still running; the fade-out starts from the alpha reached so far.
        showHideCancelJob?.cancel()
        cancelVisible = false
        // With no target window only the flag is reset.
        val alpha = overlayCancel?.alpha ?: return
        showHideCancelJob = GlobalScope.launch(Dispatchers.Main) {

            val count = 20
            for (i in count downTo 0) {
                // Example: from alpha 0.6, step i = 10 gives 0.6 * 10 / 20 = 0.3.
                overlayCancel?.alpha = alpha * i / count
                delay(16)

            }
            // Set to GONE after the fade so the hidden window takes no layout space.
            overlayCancel?.visibility = View.GONE
        }
    }

    private fun removeCancelDarkOverlay(context: Context) {

        // Stops any running fade so it does not update a window that is being removed.
        showHideCancelDarkJob?.cancel()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            windowManager.removeView(overlayCancelDark)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set to null so the next addCancelDarkOverlay creates a new strip.
        overlayCancelDark = null
    }

    internal fun hideCancelDarkOverlay(context: Context) {
        // Same fade-out as hideCancelOverlay, starting from the strip's current alpha.
        showHideCancelDarkJob?.cancel()
        cancelDarkVisible = false
        val alpha = overlayCancelDark?.alpha ?: return
        showHideCancelDarkJob = GlobalScope.launch(Dispatchers.Main) {

            val count = 20
            for (i in count downTo 0) {
                overlayCancelDark?.alpha = alpha * i / count
                delay(16)

            }
            overlayCancelDark?.visibility = View.GONE
        }
    }

    private fun showView(context: Context) {
        // With permission the call view is added; otherwise, if a settings intent exists, a
        // notification points to it; with neither, nothing is shown.
        if (PermissionTool.hasOverlayPermission(context)) {
            if (overlayView != null) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                try {
                    windowManager.addView(overlayView, getLayoutParams(context))
                } catch (e: Exception) {
                    try {
                        windowManager.removeView(overlayView)
                        windowManager.addView(overlayView, getLayoutParams(context))
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        } else if (PermissionTool.hasOverlayIntent(context)) {
            // The request code comes from the current time, and FLAG_CANCEL_CURRENT replaces any
            // pending intent with the same request code.
            val pendingIntent = PendingIntent.getActivity(
                context, System.currentTimeMillis().toInt(),
                PermissionTool.getOverlayPermissionIntent(context), PendingIntent.FLAG_CANCEL_CURRENT
            )
            val notification =
                NotificationCompat.Builder(context, FSCITool.createNotificationChannel(context))
                    .setSmallIcon(com.welvono.fsci.R.drawable.ic_notification)
                    .setContentText(
                        context.getString(
                            com.welvono.fsci.R.string.notificationOverlay,
                            ThemeTool.getApplicationName(context)
                        )
                    )
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A fixed notification id, so each new notice replaces the previous one.
            notificationManager.notify(231355, notification.build())
            // No call window is added on this path; Tool.crashToStockIncallService is called once
            // the notification is posted.
            Tool.crashToStockIncallService()
        }
    }

    fun hideOverlay(context: Context) {
        // Removes the helper windows and then the call view; the next showOverlay creates all
        // three again, because each add method checks for null.
        removeCancelDarkOverlay(context)
        removeCancelOverlay(context)
        removeOverlay(context)
    }

    private fun removeOverlay(context: Context) {
        // Stops the edge snap so it no longer calls updateViewLayout on a removed view.
        snapAnimationJob?.cancel()

        if (overlayView != null) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            try {
                windowManager.removeView(overlayView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            overlayView = null
        }
    }

    fun updateCurrentCallContext(context: Context, callContext: CallContext) {
        // Rebinds from G.currentCallContext only while a call view is shown; with no view this
        // does nothing.
        if (overlayView != null) {
            setViewFromCallContext(context)
        }
    }
}
