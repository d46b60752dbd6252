/*
 * Hosts the full-screen in-call screen: it puts the active call's view into a frame, reacts to
 * action-tagged intents, and falls back to picture-in-picture or an overlay service when the user
 * leaves or presses back. Intents from onCreate and onNewIntent both go through handleIntent,
 * which dispatches on the action string. The static proximitySpeakerEnabled flag decides whether a
 * proximity listener is registered: onResume registers it again, onPause drops it, and
 * onSensorChanged switches the audio route between earpiece and speaker. The activity also acts as
 * the billing listener and starts ad setup off the main thread.
 */
package com.welvono.fsci.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Process
import android.telecom.CallAudioState
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.ViewGroup

import androidx.core.view.doOnLayout
import androidx.core.view.get
import androidx.preference.PreferenceManager

import app.incall.CallContext

import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.MobileAds
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout

import G7.CallContextsBinding

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener

import app.incall2.AdInitListener
import app.incall2.ApiHelper
import app.incall2.IncallListCallback
import app.incall2.ListCallbackAdapter
import app.incall2.NotificationHelper
import app.incall2.PipParamsHelper

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import logging.AppLog

import app.registry.CallServiceRegistry

import app.contacts.cache.BillingStatus

import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class IncallActivity : AppCompatActivity(), PurchasesUpdatedListener, BillingClientStateListener, SensorEventListener {
    companion object {
        /**
         * Static, so the value outlives any single activity instance; onCreate sets it from a
         * preference, and toggleProximitySpeaker, onResume and onSensorChanged read it.
         */
        @JvmField
        var proximitySpeakerEnabled = false

        /**
         * Called on every resume; it lets content draw behind the system bars and then hides both
         * status and navigation bars through the insets controller.
         */
        fun applyEdgeToEdge(activity: Activity, root: ViewGroup) {
            // Lays the content out behind the system bars
            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            val window = activity.window
            val keyboardController = SoftwareKeyboardControllerCompat(activity.window.decorView)
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
        }
    }
    /**
     * When still null at ACTION_STOP, the activity finishes without showing an ad.
     */
    var interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    lateinit var binding: CallContextsBinding
    /**
     * Created inside a try in onCreate; if creation throws, the property stays uninitialised and
     * the later acquire and release calls throw into their own catch blocks.
     */
    lateinit var proximityWakeLock: PowerManager.WakeLock

    /**
     * Only toggleProximitySpeaker fills these, and only when the flag is on; onResume and onPause
     * reuse them, so they must be looked up before those calls can register or unregister.
     */
    var sensorManager: SensorManager? = null
    var proximitySensor: Sensor? = null

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {}

    /**
     * After setup finishes, the client future's result goes to an IncallListCallback wrapping this
     * activity, adapted by ListCallbackAdapter; the billing result passed in is not checked.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        BillingStatus.clientFuture().thenApply(ListCallbackAdapter(IncallListCallback(this)))
    }

    override fun onBillingServiceDisconnected() {}

    /**
     * Shows picture-in-picture at a 9:16 portrait ratio when the app-op allows it, and otherwise
     * asks the overlay service to show its overlay.
     */
    fun showPipOrOverlay() {
        if (isPipSupported()) {
            try { Log.i("FSCI", "PIP Supported") } catch (e: Exception) {}
            val params =
                PipParamsHelper.newPipParamsBuilder()
                    .setAspectRatio(Rational(9, 16))
            NotificationHelper.enterPipMode(
                this,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On API level S and later, the builder passes through
                    // ApiHelper.setSeamlessResizeDisabled before building; older levels build the
                    // params unchanged.
                    ApiHelper.setSeamlessResizeDisabled(params).build()
                } else {
                    params.build()
                }
            )
        } else {
            try { Log.i("FSCI", "PIP Non Supported") } catch (e: Exception) {}
            CallServiceRegistry.overlayService.apply {
                // The application context is captured first, and showOverlay runs on the main
                // dispatcher in GlobalScope, so the call is not cancelled when this activity is
                // destroyed.
                val appContext = this@IncallActivity.applicationContext
                try { Log.i("FSCI", "ShowOverlay") } catch (e: Exception) {}
                GlobalScope.launch(Dispatchers.Main) { showOverlay(appContext) }
            }
        }
    }

    fun handleIntent(intentArg: Intent?) {
        // A null argument falls back to the activity's current intent; a null or unknown action
        // matches no branch and does nothing.
        val intent = intentArg ?: intent
        AppLog.write("handleIntent ${intent?.action}")
        when {
            intent?.action == "ACTION_SET_CALLCONTEXT" -> {
                AppLog.write("ACTION_SET_CALLCONTEXT")
                updateCallContexts()
                // After the strip is refreshed, the active context, if there is one, replaces
                // whatever the frame shows.
                CallServiceRegistry.callContextManager.activeCallContext?.let {
                    showCallContext(it)
                }
            }
            intent?.action == "ACTION_STOP" -> {
                AppLog.write("ACTION_STOP")
                try { Log.i("FSCI","openCachedAd") } catch (e: Exception) {}
                // A cached ad, if present, is shown over this activity before finish() is called.
                val ad = interstitialAd
                if (ad != null) {
                    ad.show(this)
                } else {
                    try { Log.i("FSCI","The interstitial ad wasn't ready yet.") } catch (e: Exception) {}
                }
                finish()
            }
            // Both this action and ACTION_MAXIMIZE only refresh the strip, which also briefly
            // wakes the screen.
            intent?.action == "ACTION_ON_STATE_CHANGED" -> {
                AppLog.write("ACTION_ON_STATE_CHANGED")
                updateCallContexts()
            }
            intent?.action == "ACTION_MINIMIZE" -> {
                AppLog.write("ACTION_MINIMIZE")
                showPipOrOverlay()
            }
            intent?.action == "ACTION_MAXIMIZE" -> {
                AppLog.write("ACTION_MAXIMIZE")
                updateCallContexts()
            }
            intent?.action == "ACTION_PROXIMITY_SPEAKER" -> {
                AppLog.write("ACTION_PROXIMITY_SPEAKER")
                // The action does not flip proximitySpeakerEnabled; it registers or unregisters
                // according to the value the flag already holds.
                toggleProximitySpeaker()
            }
        }
    }

    fun isPipSupported(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // Only MODE_ALLOWED counts as supported; any other mode the app-op returns, and any
            // level below API 26, gives false.
            AppOpsManager.MODE_ALLOWED ==
                    appOpsManager.checkOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        Process.myUid(),
                        packageName
                    )
        } else {
            false
        }
    }

    fun toggleProximitySpeaker() {
        try { Log.i("FSCI", "onProximitySpeaker $proximitySpeakerEnabled") } catch (e: Exception) {}
        // Failures in looking up the sensor leave proximitySensor null; registration errors are
        // swallowed, so the flag can be on with no listener active.
        if (proximitySpeakerEnabled) {
            // Register sensor listener
            try {
                sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
                proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
            } catch (e: Exception) {
                proximitySensor = null
            }
            
            sensorManager?.let { sm ->
                try {
                    sm.registerListener(
                        this,
                        proximitySensor,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                } catch (e: Exception) {
                }
            }
        } else {
            // Unregister sensor listener
            sensorManager?.let { sm ->
                try {
                    // Uses whichever manager and sensor were last looked up; if none were,
                    // sensorManager is null and nothing happens.
                    sm.unregisterListener(this, proximitySensor)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun showCallContext(callContext: CallContext) {
        try { Log.i("FSCI", "callContext = $callContext") } catch (e: Exception) {}
        try { Log.i("FSCI", "callContext.callView = ${callContext.callView}") } catch (e: Exception) {}
        val ctx = this
        // The view is built against this activity and then becomes the frame's only child, which
        // is what onResume relies on when it reads frame[0].
        callContext.buildCallView(ctx)
        binding.frame.apply {
            removeAllViews()
            addView(callContext.callView)
        }
        // The call strip lies over the top of the call view: its name block starts below the strip.
        binding.callContexts.doOnLayout { strip ->
            (callContext.callView?.findViewById<View>(R.id.contactName)?.parent as? View)?.apply {
                // doOnLayout waits until the strip has a real height, so the padding is not zero;
                // with a 120 px strip, the name block gets a 120 px top padding and keeps its
                // other paddings.
                setPadding(paddingLeft, strip.height, paddingRight, paddingBottom)
            }
        }
    }

    @Suppress("DEPRECATION")
    fun setWindowFlags() {
        // Called from both onCreate and onAttachedToWindow, so the flags are applied again once
        // the window is attached; adding a flag that is already set changes nothing.
        window.apply {
            addFlags(4194304)
            addFlags(524288) // it helps to make the window present on top of lockscreen

            addFlags(32768)

            addFlags(
                2097152
            ) // turns the screen on
        }
    }

    fun updateCallContexts() {
        binding.callContexts.updateCallContexts()
        // Force wakeup
        try {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            @Suppress("DEPRECATION")
            val wl =
                pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "fsci:bright"
                )
            // The bright lock with ACQUIRE_CAUSES_WAKEUP is held for 100 ms and then lets go
            // through its timeout, so every refresh lights the display briefly without keeping it
            // on.
            wl.acquire(100)
        } catch (e: Exception) {}
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setWindowFlags()
    }

    /**
     * Back first tries picture-in-picture or the overlay; the default back handling runs only when
     * picture-in-picture is not allowed, so the overlay path also leaves this screen.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showPipOrOverlay()
        if (!isPipSupported()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceSate: Bundle?) {
        super.onCreate(savedInstanceSate)

        // The binding must exist before handleIntent runs below, because the refresh and show
        // actions use binding.callContexts and binding.frame.
        binding = CallContextsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            // Only created here; onResume acquires it and onPause releases it, so screen-off by
            // proximity applies only while the activity is in the foreground.
            proximityWakeLock =
                pm.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK or
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "fsci:proximity2"
                )
        } catch (e: Exception) {}
        setWindowFlags()

        handleIntent(intent)

        // Check if proximity speaker should be enabled based on preferences
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Turning the flag on before the toggle call makes that call look up the sensor and
        // register the listener.
        if (prefs.getBoolean("pAutoProximitySpeaker", false)) {
            proximitySpeakerEnabled = true
            // Initialize the proximity sensor here
            toggleProximitySpeaker()
        }
        // Ad SDK setup runs on the IO dispatcher, so creation does not wait for it; the scope is
        // not tied to the activity.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@IncallActivity, AdInitListener(this@IncallActivity))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try { Log.i("FSCI", "** OnNewIntent ${intent.action}") } catch (e: Exception) {}
        // setIntent is not called, so a later handleIntent(null) still falls back to the intent
        // that launched the activity.
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        try { Log.i("FSCI", "onPause") } catch (e: Exception) {}

        // Unregister sensor listener
        try {
            if (proximitySensor != null && sensorManager != null) {
                sensorManager?.unregisterListener(this, proximitySensor)
            }
        } catch (e: Exception) {
        }
        
        // Release throws when the lock is not held, for example when onResume never acquired it;
        // the catch absorbs that.
        try { proximityWakeLock.release() } catch (e: Exception) {}
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        try { Log.i("FSCI", "onPictureInPictureModeChanged : $isInPictureInPictureMode") } catch (e: Exception) {}
        // Entering picture-in-picture switches the active call to the default theme and rebuilds
        // its view; leaving turns the theme flag off and rebuilds again.
        CallServiceRegistry.callContextManager.activeCallContext?.let {
            it.useDefaultTheme = isInPictureInPictureMode
            showCallContext(it)
        }
    }

    override fun onResume() {
        super.onResume()
        applyEdgeToEdge(this, binding.root)
        try { Log.i("FSCI", "** IncallActivity onResume") } catch (e: Exception) {}
        CallServiceRegistry.overlayService.onActivityResumed(this)
        // Show the active call view if it isn't displayed yet
        try {
            CallServiceRegistry.callContextManager.activeCallContext?.let { ctx ->
                val currentView = binding.frame[0] as CallViewLayout
                if (currentView.callContext != ctx) {
                    showCallContext(ctx)
                }
            }
        } catch (e: Exception) {
            showCallContext(CallServiceRegistry.callContextManager.activeCallContext!!)
        }
        // Re-register sensor listener if proximity speaker is enabled
        if (proximitySpeakerEnabled) {
            // Registration reuses the sensor found earlier; if toggleProximitySpeaker never ran
            // with the flag on, proximitySensor is null and nothing is registered.
            proximitySensor?.let { sensor ->
                sensorManager?.let { sm ->
                    try {
                        sm.registerListener(
                            this,
                            sensor,
                            SensorManager.SENSOR_DELAY_NORMAL
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // Acquired without a timeout; the lock stays held until onPause releases it.
        try { proximityWakeLock.acquire() } catch (e: Exception) {}
    }

    // SensorEventListener methods
    override fun onSensorChanged(event: SensorEvent?) {
        try {
            event?.let {
                if (it.sensor != null && it.sensor.type == Sensor.TYPE_PROXIMITY) {
                    // A reading at or above maximumRange counts as far: with maximumRange 5.0, a
                    // reading of 5.0 moves earpiece audio to the speaker and 0.0 moves speaker
                    // audio back to the earpiece.
                    if (it.values[0] >= it.sensor.maximumRange) {
                        try { Log.i("FSCI", "LOIN") } catch (e: Exception) {}
                        // Far from the screen, speaker phone
                        if (proximitySpeakerEnabled) {
                            val callContext =
                                CallServiceRegistry.callContextManager.activeCallContext
                            callContext?.inCallService?.let {
                                // Only an earpiece route is switched, so other routes such as a
                                // headset are left as they are.
                                if (it.callAudioState.route == CallAudioState.ROUTE_EARPIECE)
                                    it.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
                            }
                        }
                    } else {
                        try { Log.i("FSCI", "PRES") } catch (e: Exception) {}
                        // Very close to the screen
                        if (proximitySpeakerEnabled) {
                            val callContext =
                                CallServiceRegistry.callContextManager.activeCallContext
                            callContext?.inCallService?.let {
                                if (it.callAudioState.route == CallAudioState.ROUTE_SPEAKER)
                                    // Only a speaker route is switched back, mirroring the far
                                    // case.
                                    it.setAudioRoute(CallAudioState.ROUTE_EARPIECE)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {}
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Can be safely ignored
    }

    /**
     * Unlike onBackPressed, this path never runs the default back handling, so the activity stays
     * alive behind picture-in-picture or the overlay.
     */
    override fun onUserLeaveHint() {
        try { Log.i("FSCI", "onUserLeaveHint") } catch (e: Exception) {}
        super.onUserLeaveHint()
        // Launched when the user leaves the app
        // Check if PIP is supported
        showPipOrOverlay()
    }
}
