/*
 * Holds the state of one telecom call shown on the in-call screen and turns user actions and
 * telecom state changes into effects on that screen, the ringtone, the torch, spoken announcements
 * and the call history. The builder creates the context, picks its theme and answer method from
 * preferences and looks up the contact. The app then inflates the view with buildCallView.
 * CallStateCallback receives telecom state changes and drives onRinging, onAnswered and close.
 * Closing goes through the shared call-context manager, which owns the list of live contexts and
 * the active one, and may hand the screen over to another call.
 */
package app.incall

import com.welvono.fsci.model.AnswerMethod

import app.avatar.AvatarSource
import app.avatar.BlankPhotoSource
import app.avatar.CachedPhotoSource
import app.avatar.ContactAvatar

import app.call.ui.SlideshowListener

import app.contacts.ContactCapabilities

import app.contacts.cache.CallRingPlayer
import app.contacts.cache.ContactCache
import app.contacts.cache.DialerTags
import app.contacts.cache.TtsSpeaker

import app.decoration.ItemSpacing

import app.intents.CallIntents

import app.prefs.Prefs

import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.model.history.HistoryPackRepository
import com.welvono.fsci.model.history.PhoneCallHistory

import app.registry.CallServiceRegistry

import util.DensityUtils

import app.views.collectViews

import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Vibrator
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.VideoProfile
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.welvono.fsci.R
import com.welvono.fsci.controller.service.MyInCallService
import com.welvono.fsci.model.theme.BuiltinFSCITheme
import com.welvono.fsci.model.theme.FSCITheme
import com.welvono.fsci.model.theme.FileFSCITheme
import com.welvono.fsci.view.IncallActivity
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CannedResponsesLayout

import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Many getters fall back to local flags when call is null, so a context can drive the screen
 * without a telecom call behind it.
 */
class CallContext : CallContextBase() {

    var call: Call? = null
    var inCallService: MyInCallService? = null
    @JvmField var phoneNumber: String? = null
    lateinit var contact: AvatarSource
    /**
     * Stays 0 until the first STATE_ACTIVE; the callback uses that to run onAnswered only once per
     * call.
     */
    var lastStateTime: Long = 0
    /**
     * Runs at the very end of close, after the manager has been updated, whether or not the
     * context was attached.
     */
    var onClose: (() -> Unit)? = null
    var startTime: Long = 0
    /**
     * Set by onRinging. It is read by resolveCallType, getDisplayName, the outgoing-only vibration
     * in onAnswered and the missed-call test on disconnect.
     */
    var isIncoming = false
    /**
     * Set on STATE_ACTIVE. A call that was ever active is never marked missed, and the flag is
     * copied into the last history entry on disconnect.
     */
    var wasActive = false
    /**
     * Set when an unanswered incoming call disconnects and missed-call tracking applies; after
     * that hangUp only closes the context.
     */
    @JvmField var missed = false
    var endTime: Long = 0
    /**
     * Filled by build from pUsageMissedCalls, which defaults to true. When false, every disconnect
     * closes the context instead of marking it missed.
     */
    var trackMissedCalls = false
    var callRecord: HistoryPack? = null
    var useDefaultTheme = false
    /**
     * Torch coroutine started by onRinging. It is cancelled before a new one starts and on any
     * later non-ringing state.
     */
    var flashJob: Job? = null
    var enabled = true
    /**
     * hangUp clears this before rejecting a ringing call, so the disconnect that follows closes
     * the context instead of reporting a missed call.
     */
    var missedNotifyEnabled = true
    /**
     * isRinging returns this when there is no telecom call; answer() clears it on that path.
     */
    var connected = true
    /**
     * Written only by resolveCallType.
     */
    var type: CallType = CallType.Undefined
    /** Set once the context is closed; a control that first minimises the screen then stops. */
    @JvmField var closed = false

    /** How long the call has been active, in ms; the duration label adds a second per tick. */
    var createdTime = 0L

    /** True while telecom holds the call. */
    val isOnHold: Boolean get() = call?.state == Call.STATE_HOLDING

    /** The caller withheld the number: nothing to text or save. */
    val hidden: Boolean get() = phoneNumber.isNullOrEmpty()

    /**
     * Without a telecom call, answering is local: it marks the context not connected, plays the
     * answer transition and stops the shared ring player. With a call, it answers audio-only and
     * stops any text-to-speech announcement.
     */
    fun answer() {
        if (call == null) {
            connected = false
            onAnswered()

            // The ring player is stopped only when this context has a view context and a player
            // exists. The fade-in job is cancelled first, then the player is stopped, released and
            // the shared field cleared; the state callback uses the same sequence.
            if (callView?.context != null && CallRingPlayer.player != null) {
                try {
                    Log.i("FSCI", "cancelFadeInJob")
                } catch (ignored: Exception) {
                }
                CallRingPlayer.fadeInJob?.cancel()
                CallRingPlayer.player?.stop()
                CallRingPlayer.player?.release()
                CallRingPlayer.player = null
            }
        } else {
            // Only a ringing call is answered, so a repeated tap on a call that is already active
            // or held sends nothing to telecom.
            if (call!!.state == Call.STATE_RINGING) {
                call!!.answer(VideoProfile.STATE_AUDIO_ONLY)
            }

            //Stops any ongoing text to speech announcement
            try {
                if (TtsSpeaker.tts != null) {
                    TtsSpeaker.tts!!.stop()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The context is closed before dialling, so the manager has already dropped it when the dial
     * intent starts.
     */
    fun callNumber(c: Context) {
        close(c)
        CallIntents.dial(c, "tel:$phoneNumber", null)
    }

    /**
     * There are three cases. A missed call or one with no telecom call is closed locally. A
     * ringing call is rejected with no text. Any other call is disconnected. For the last two,
     * closing happens later in the state callback at STATE_DISCONNECTED. Any exception falls back
     * to closing locally.
     */
    fun hangUp(c: Context) {
        try {
            if (missed || call == null) {
                close(c)
            } else if (isRinging) {
                // Example: an incoming call rings and the user hangs up. The flag goes false,
                // telecom reports STATE_DISCONNECTED, the missed test sees !missedNotifyEnabled
                // and the context is closed rather than marked missed.
                missedNotifyEnabled = false
                call!!.reject(false, "")
            } else {
                call!!.disconnect()
            }
        } catch (e: Exception) {
            //Fail safe procedure
            close(c)
        }
    }

    /**
     * Works only when a view exists. A detached view hangs the call up instead. An attached one
     * sends ACTION_MINIMIZE to the in-call activity as a new task without animation. With no
     * manager, nothing happens.
     */
    fun minimize(context: Context) {
        try {
            Log.i("FSCI", "**** ACTION MINIMIZE ***")
        } catch (ignored: Exception) {
        }
        if (callView != null) {
            if (detached) {
                hangUp(context)
            } else if (manager != null) {
                val intent = Intent(context, IncallActivity::class.java)
                intent.action = "ACTION_MINIMIZE"
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Runs only while the call is ringing and telecom supplies canned responses. Each response is
     * logged and then shown in the layout's canned_responses list.
     */
    fun showCannedResponses() {
        if (call != null && call!!.cannedTextResponses != null && isRinging) {
            //Logging the canned responses
            val responses = call!!.cannedTextResponses
            for (msg in responses) {
                try {
                    Log.i("FSCI", "canned = $msg")
                } catch (ignored: Exception) {
                }
            }

            //Displaying
            if (callView != null) {
                // Themes whose layout has no canned_responses view leave the method here without
                // showing anything.
                val cannedResponsesLayout =
                    callView!!.findViewById<CannedResponsesLayout>(R.id.canned_responses) ?: return

                // The shown list comes from the call stored on the layout, not from this context's
                // call, so the layout must already hold a call with responses.
                if (cannedResponsesLayout.call != null && cannedResponsesLayout.call!!.cannedTextResponses != null) {
                    cannedResponsesLayout.visibility = View.VISIBLE
                    val adapter =
                        cannedResponsesLayout.ResponseAdapter(cannedResponsesLayout.call!!.cannedTextResponses)
                    cannedResponsesLayout.adapter = adapter

                    val layoutManager = LinearLayoutManager(cannedResponsesLayout.context)
                    cannedResponsesLayout.layoutManager = layoutManager

                    // The spacing is computed from the screen's xdpi and passed to a single-column
                    // spacing decoration between the items.
                    val boxPix = DensityUtils.dpToPx(
                        cannedResponsesLayout.context.resources.displayMetrics.xdpi,
                        160,
                        8
                    )
                    cannedResponsesLayout.addItemDecoration(
                        ItemSpacing(
                            1,
                            boxPix,
                            false
                        )
                    )
                }
            }
        }
    }

    /**
     * Inflates the layout named by the current theme inside a package context that carries the
     * KeyguardScreenHolder style, then applies a theme to it. theme must be non-null before the
     * call, which build or setTheme ensures. With useDefaultTheme, the layout comes from the old
     * theme's default layout, but the built-in Default theme replaces it before styling. Otherwise
     * the chosen theme is applied, and if that throws, the built-in Default theme is applied to
     * the same view.
     */
    @Suppress("TooGenericExceptionCaught")
    fun buildCallView(mic: Context) {
        Log.i("FSCI", "****** INCOMING CALL BUILD CALL VIEW").let { }
        // CONTEXT_INCLUDE_CODE gives a context that can load the app's own view classes during
        // inflation.
        val cc = mic.createPackageContext(mic.packageName, Context.CONTEXT_INCLUDE_CODE)
        cc.setTheme(R.style.KeyguardScreenHolder)
        val rl = LayoutInflater.from(cc)
            .inflate(theme!!.getLayout(useDefaultTheme), null) as CallViewLayout
        callView = rl
        if (useDefaultTheme) {
            // callContext is set before any theme is applied, in both branches, so the layout can
            // reach this context while it is being styled.
            rl.callContext = this
            theme = BuiltinFSCITheme(AnswerMethod.Default)
            theme!!.applyThemeOnCallViewLayout(mic, callView!!)
        } else {
            rl.callContext = this
            try {
                theme!!.applyThemeOnCallViewLayout(mic, callView!!)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                theme = BuiltinFSCITheme(AnswerMethod.Default)
                theme!!.applyThemeOnCallViewLayout(mic, callView!!)
            }
        }
    }

    /**
     * Removes the context from the manager and hands the screen over to another call or shuts the
     * in-call UI down, then marks the context closed and runs onClose.
     */
    fun close(c: Context) {
        try {
            Log.i("FSCI", "CallContext close")
        } catch (ignored: Exception) {
        }
        // Each frame of the calling stack is logged, which records which path closed the call.
        val stack = Thread.currentThread().stackTrace
        for (elt in stack) {
            val msg = elt.toString()
            try {
                Log.i("FSCI", msg)
            } catch (ignored: Exception) {
            }
        }

        // Detached contexts and contexts without a manager skip the manager entirely but are still
        // marked closed below.
        if (!detached && manager != null) {
            val mgr = manager!!
            // The removal and the choice of the next active context happen under the manager's
            // lock, so the list and activeCallContext change together.
            synchronized(mgr) {
                mgr.callContexts.remove(this)
                // If this context was not the active one, only its removal happens here.
                if (mgr.activeCallContext == this) {
                    // If the list is now empty, the active context is cleared, ACTION_STOP is sent
                    // to the in-call activity and the call service controller is stopped.
                    if (mgr.callContexts.size == 0) {
                        mgr.activeCallContext = null
                        try {
                            Log.i("FSCI", "stopIncallActivity")
                        } catch (ignored: Exception) {
                        }
                        val intent = Intent(c, IncallActivity::class.java)
                        intent.action = "ACTION_STOP"
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        c.applicationContext.startActivity(intent)

                        CallServiceRegistry.serviceController.stop(c)
                    } else {
                        // We have to switch call context
                        val newCallContext = mgr.callContexts[mgr.callContexts.size - 1]
                        newCallContext.unholdCall(c)
                        mgr.switchCallContext(c, newCallContext, false)
                    }
                }
            }
        }
        closed = true
        onClose?.invoke()
    }

    /**
     * Picks a type in a fixed priority order: conference (own property or a parent call), then
     * missed, then incoming, then outgoing. It stores the result in type. Example: a missed call
     * that has a parent call still resolves to Conference.
     */
    fun resolveCallType(): CallType {
        val resolvedType = when {
            isConference -> CallType.Conference
            hasParentCall() -> CallType.Conference
            missed -> CallType.Missed
            isIncoming -> CallType.Incoming
            else -> CallType.Outgoing
        }

        this.type = resolvedType
        return resolvedType
    }

    /**
     * Sets the activity-wide proximity-speaker flag and, when attached, sends
     * ACTION_PROXIMITY_SPEAKER to the in-call activity.
     */
    fun enableProximitySpeaker(context: Context, enable: Boolean) {
        try {
            Log.i("FSCI", "enableProximitySpeaker")
        } catch (ignored: Exception) {
        }
        IncallActivity.proximitySpeakerEnabled = enable

        if (!detached) {
            val intent = Intent(context, IncallActivity::class.java)
            intent.action = "ACTION_PROXIMITY_SPEAKER"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
        }
        //Force refresh
        for (cc in CallServiceRegistry.callContextManager.callContexts) {
            val cv = cc.callView
            if (cv != null) {
                for (v in cv.collectViews()) {
                    if (v is ProximityView) {
                        v.refresh()
                    }
                }
            }
        }
    }

    /**
     * Without a telecom call this is the local connected flag: true until answer() clears it.
     */
    val isRinging: Boolean
        get() = if (call == null) {
            connected
        } else {
            call!!.state == Call.STATE_RINGING
        }

    /**
     * Uses the same priority as resolveCallType but does not check for a parent call. A child of a
     * conference that is not a conference itself gets a missed, incoming or outgoing label.
     */
    fun getDisplayName(context: Context): String {
        return when {
            isConference -> ContactCapabilities.getDisplayName(context, contact)
            missed -> DialerTags.missedLabel(context, this)
            isIncoming -> DialerTags.incomingLabel(context, this)
            else -> DialerTags.outgoingLabel(context, this)
        }
    }

    val isConference: Boolean
        get() {
        // With a telecom call, the answer comes only from telecom's PROPERTY_CONFERENCE, and the
        // contact is not consulted.
        return if (call == null) {
            // Without a telecom call, -4 marks a conference contact
            contact.id == -4L
        } else call!!.details.hasProperty(Call.Details.PROPERTY_CONFERENCE)
        }

    /** The avatar shown for this call in the list of calls. */
    fun resolveAvatar(): AvatarSource = contact

    /**
     * True only for a telecom call that belongs to a conference parent.
     */
    fun hasParentCall(): Boolean {
        return call != null && call!!.parent != null
    }

    /**
     * Only a call in STATE_HOLDING is unheld; any other state is left as it is.
     */
    fun unholdCall(context: Context) {
        if (call != null && call!!.state == Call.STATE_HOLDING) {
            call!!.unhold()
        }
    }

    /**
     * Plays the answered-state transition on the call view: it vibrates for 300 ms if enabled,
     * starts a delayed transition and tells every SlideshowListener view the call is active.
     * Without a view, it does nothing.
     */
    fun onAnswered() {
        val set: TransitionSet = AutoTransition()
        if (callView != null) {
            // The vibration applies only to outgoing calls, where the other side answering is not
            // seen on screen; it also needs pVibrateOnAnswer.
            if (callView!!.context != null && !isIncoming) {
                if (callView?.context != null) {
                    val context = callView!!.context
                    val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
                    if (sharedPref.getBoolean("pVibrateOnAnswer", false)) {
                        try {
                            Log.i("FSCI", "vibrate on answer")
                        } catch (ignored: Exception) {
                        }
                        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                        v!!.vibrate(300)
                    }
                }
            }

            // The view list is collected once and used both by the listener and by the loop below,
            // so views added after this point receive neither callback.
            val views = callView!!.collectViews()
            set.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {

                    //Transition is finished. Starting Listener views
                    for (v in views) {
                        if (v is SlideshowListener) {
                            v.onFinished()
                        }
                    }
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            // The delayed transition must start before onSlideChanged changes the views, so those
            // layout changes are captured and animated; onFinished then fires when the animation
            // ends.
            TransitionManager.beginDelayedTransition(callView!!, set)
            try {
                Log.i("FSCI", "ici avant first active ***")
            } catch (ignored: Exception) {
            }
            //Notifies all views that the call is accepted
            for (v in views) {
                if (v is SlideshowListener) {
                    v.onSlideChanged(Call.STATE_ACTIVE)
                }
            }
        }
    }

    /**
     * Calls refresh on every CallWidgetListener view of this context; it does nothing without a
     * view.
     */
    fun startFadeInViews() {
        if (callView != null) {
            for (v in callView!!.collectViews()) {
                if (v is CallWidgetListener) {
                    v.refresh()
                }
            }
        }
    }

    companion object {
        /** Java form of [minimize] used by the in-call controls. */
        @JvmStatic
        fun minimize(callContext: CallContext, context: Context) = callContext.minimize(context)

        /** The caller's number as telecom gives it (the handle's number part), or null. */
        fun getPhoneNumber(call: Call): String? = call.details?.handle?.schemeSpecificPart

        /** The caller as the app knows them, looked up by number; an unknown caller without one. */
        fun getPhoto(context: Context, call: Call): AvatarSource =
            ContactCache.lookupByNumber(context, getPhoneNumber(call) ?: "")

        /**
         * Handles an incoming call reaching STATE_RINGING. It marks the context incoming,
         * optionally speaks an announcement, blinks the torch, routes audio to the speaker and
         * starts the ringtone. A null context only sets isIncoming.
         */
        fun onRinging(context: Context?, callContext: CallContext) {
            callContext.isIncoming = true
            if (context != null) {
                try {
                    // Announcements need the incomingCall preference. Known contacts are always
                    // announced; unknown callers (BlankPhotoSource) only when unknownContact is
                    // set. Example: an unknown caller with both set gets the incoming label, then
                    // ". " and the number. Any failure in this block is ignored.
                    val memoria = Prefs.getBoolean(context, "unknownContact")
                    if (Prefs.getBoolean(context, "incomingCall")) {
                        if (callContext.contact !is BlankPhotoSource || memoria) {
                            var msg = DialerTags.incomingLabel(context, callContext)
                            if (callContext.contact is BlankPhotoSource) {
                                msg += ". ${callContext.phoneNumber}"
                            }
                            // The announcement runs on a GlobalScope coroutine, so it is not tied
                            // to the context's lifetime.
                            GlobalScope.launch {
                                notifyIncomingCall(context, msg)
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("pFlashOnIncomingCall", false)
            ) {
                val camManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                try {
                    // The first camera in the list drives the torch. Any earlier blink job is
                    // cancelled before the new one is stored, so only one job runs per context.
                    val cameraId = camManager!!.cameraIdList[0]
                    callContext.flashJob?.cancel()
                    callContext.flashJob = GlobalScope.launch {
                        flashTorch(camManager, cameraId)
                    }
                } catch (ignore: CameraAccessException) {
                }
            }
            if (context != null) {
                if (PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("pSpeakerIncomingCalls", false)
                ) {
                    callContext.inCallService?.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
                }
                // Contacts that are ContactAvatar get their own ringtone; all other sources use
                // the default, passed as null.
                if (callContext.contact is ContactAvatar) {
                    CallRingPlayer.playRingtone(context, callContext.contact as ContactAvatar)
                } else {
                    CallRingPlayer.playRingtone(context, null)
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Builder.
     */
    class CallContextBuilder(val context: Context) {

        /**
         * The builder creates its CallContext up front, and each setter changes that same object,
         * so build returns the instance the setters filled in.
         */
        val callContext = CallContext()

        /**
         * Resolves theme and answer method only when no theme was set and a contact exists, then
         * reads missed-call tracking. Building twice returns the same object.
         */
        fun build(): CallContext {

            val c = callContext
            val c2 = context

            // Without setContact or setNumber, the contact is not initialized and the theme stays
            // null, which buildCallView cannot inflate.
            if (c.theme == null && c::contact.isInitialized) {
                val theme2: FSCITheme = if (c.contact is CachedPhotoSource) {
                    val cpcs = c.contact as CachedPhotoSource

                    //Getting user defined theme for individual contact
                    var cptid: String? = null
                    try {
                        cptid = PreferenceManager.getDefaultSharedPreferences(c2)
                            .getString(cpcs.prefixedKey("pContactThemeId"), "")
                    } catch (ignore: Exception) {
                    }
                    // A null or failed read counts as "", which means "no theme set for this
                    // contact".
                    if (cptid == null) cptid = ""

                    //Answer method set for this contact
                    var aa = AnswerMethod.Undefined
                    try {
                        var aa2: String? = null
                        try {
                            aa2 = PreferenceManager.getDefaultSharedPreferences(c2)
                                .getString(cpcs.prefixedKey("pAnswerMethod3"), "Undefined")
                        } catch (ignore: Exception) {
                        }
                        if (aa2 == null) aa2 = "Undefined"
                        // valueOf throws on names it does not know. The catch leaves Undefined, so
                        // an unknown stored value falls through to the global setting.
                        aa = AnswerMethod.valueOf(aa2)
                    } catch (ignored: Exception) {
                    }

                    //If undefined falls back to the global answer method
                    if (aa == AnswerMethod.Undefined) {
                        try {
                            var aa2: String? = null
                            try {
                                aa2 = PreferenceManager.getDefaultSharedPreferences(c2)
                                    .getString("pAnswerMethod3", "Undefined")
                            } catch (ignore: Exception) {
                            }
                            if (aa2 == null) aa2 = "Undefined"
                            aa = AnswerMethod.valueOf(aa2)
                        } catch (ignored: Exception) {
                        }
                    }
                    // The theme order for this source is: contact theme file, then the global
                    // pContactThemeId file, then the built-in theme. Each uses the answer method
                    // resolved above.
                    if (cptid != "") {
                        FileFSCITheme(cptid, aa)
                    } else {
                        val idDefaultTheme = PreferenceManager.getDefaultSharedPreferences(c2)
                            .getString("pContactThemeId", "")!!
                        if (idDefaultTheme != "") {
                            FileFSCITheme(idDefaultTheme, aa)
                        } else {
                            BuiltinFSCITheme(aa)
                        }
                    }
                } else {
                    // Any contact that is not a CachedPhotoSource must be a ContactAvatar here, or
                    // the cast throws.
                    val cs = c.contact as ContactAvatar

                    //Getting user defined theme for individual contact
                    var cptid: String? = null
                    try {
                        cptid = PreferenceManager.getDefaultSharedPreferences(c2)
                            .getString(cs.prefixedKey("pContactThemeId"), "")
                    } catch (ignore: Exception) {
                    }
                    if (cptid == null) cptid = ""

                    //Answer method set for this contact
                    var aa = AnswerMethod.Undefined
                    try {
                        var aa2: String? = null
                        try {
                            aa2 = PreferenceManager.getDefaultSharedPreferences(c2)
                                .getString(cs.prefixedKey("pAnswerMethod3"), "Undefined")
                        } catch (ignore: Exception) {
                        }
                        if (aa2 == null) aa2 = "Undefined"
                        aa = AnswerMethod.valueOf(aa2)
                    } catch (ignored: Exception) {
                    }

                    //Looks for a group of this contact having a theme
                    val groups = cs.loadGroups(c2)
                    var sortedTheme: CachedPhotoSource? = null
                    var maxUpdate = Integer.MIN_VALUE
                    // Picks one group of the contact that has a theme id set; groups without one
                    // are skipped.
                    for (cpcs in groups) {
                        var getSortedTheme: String? = null
                        try {
                            getSortedTheme = PreferenceManager.getDefaultSharedPreferences(c2)
                                .getString(cpcs.prefixedKey("pContactThemeId"), "")
                        } catch (ignore: Exception) {
                        }
                        if (getSortedTheme == null) getSortedTheme = ""
                        val lastUpdate = 0
                        if (getSortedTheme != "") {
                            // lastUpdate is always 0 and maxUpdate starts at Integer.MIN_VALUE, so
                            // every themed group passes and the last themed group in the order
                            // loadGroups returns wins. Example: groups A (themed), B (none), C
                            // (themed) give C.
                            if (maxUpdate <= lastUpdate) {
                                maxUpdate = lastUpdate
                                sortedTheme = cpcs
                            }
                        }
                    }
                    // The answer method order is: contact, then the chosen group, then the global
                    // pAnswerMethod3. Each step runs only while the result is still Undefined, and
                    // an unparsable value becomes Undefined.
                    if (aa == AnswerMethod.Undefined) {
                        //Answer method set for the group
                        if (sortedTheme != null) {
                            var aa2: String? = null
                            try {
                                aa2 = PreferenceManager.getDefaultSharedPreferences(c2)
                                    .getString(sortedTheme.prefixedKey("pAnswerMethod3"), "Undefined")
                            } catch (ignore: Exception) {
                            }
                            if (aa2 == null) aa2 = "Undefined"
                            aa = try {
                                AnswerMethod.valueOf(aa2)
                            } catch (ignore: Exception) {
                                AnswerMethod.Undefined
                            }
                        }
                    }
                    val sharedPref = PreferenceManager.getDefaultSharedPreferences(c2)
                    if (aa == AnswerMethod.Undefined) {
                        var aa2: String? = null
                        try {
                            aa2 = PreferenceManager.getDefaultSharedPreferences(c2)
                                .getString("pAnswerMethod3", "Undefined")
                        } catch (ignore: Exception) {
                        }
                        if (aa2 == null) aa2 = "Undefined"
                        aa = try {
                            AnswerMethod.valueOf(aa2)
                        } catch (ignore: Exception) {
                            AnswerMethod.Undefined
                        }
                    }
                    // The theme order is: contact theme file, then the chosen group's theme file,
                    // then the global pContactThemeId file, then the built-in theme.
                    if (cptid != "") {
                        FileFSCITheme(cptid, aa)
                    } else if (sortedTheme != null) {
                        var getSortedTheme: String? = null
                        try {
                            getSortedTheme = PreferenceManager.getDefaultSharedPreferences(c2)
                                .getString(sortedTheme.prefixedKey("pContactThemeId"), "")
                        } catch (ignore: Exception) {
                        }
                        if (getSortedTheme == null) getSortedTheme = ""
                        // A group is chosen only with a non-empty id, so this normally gives the
                        // group's theme. The global fallbacks below cover a read that fails now.
                        if (getSortedTheme != "") {
                            FileFSCITheme(getSortedTheme, aa)
                        } else {
                            val idDefaultTheme = sharedPref.getString("pContactThemeId", "")!!
                            if (idDefaultTheme == "") {
                                BuiltinFSCITheme(aa)
                            } else {
                                FileFSCITheme(idDefaultTheme, aa)
                            }
                        }
                    } else {
                        val idDefaultTheme = sharedPref.getString("pContactThemeId", "")!!
                        if (idDefaultTheme == "") {
                            BuiltinFSCITheme(aa)
                        } else {
                            FileFSCITheme(idDefaultTheme, aa)
                        }
                    }
                }
                c.theme = theme2
            }

            val sharedPref2 = PreferenceManager.getDefaultSharedPreferences(c2)
            // Missed-call tracking defaults to true when the preference was never written.
            c.trackMissedCalls = sharedPref2.getBoolean("pUsageMissedCalls", true)
            return c
        }

        /**
         * Each setter returns the builder, so calls can be chained before build.
         */
        fun setContact(contact: AvatarSource) = this.also { callContext.contact = contact }

        fun setTheme(theme: FSCITheme) = this.also { callContext.theme = theme }

        fun setShowCallerId(show: Boolean) = this.also { callContext.showCallerId = show }

        fun setShowAnswerButton(show: Boolean) = this.also { callContext.showAnswerButton = show }

        fun setShowHangUp(show: Boolean) = this.also { callContext.showHangUp = show }

        /**
         * Unlike the other setters, this returns Unit and ends a chain. It looks the contact up by
         * number only if setContact was not called first; calling setContact afterwards replaces
         * the looked-up contact.
         */
        @Suppress("SameParameterValue")
        fun setNumber(number: String) {
            this.callContext.phoneNumber = number

            if (!callContext::contact.isInitialized) {
                callContext.contact = ContactCache.lookupByNumber(context, number)
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Call Call Back invoked when the call state changes.
     */
    @Suppress("TooGenericExceptionCaught")
    internal inner class CallStateCallback : Call.Callback() {
        /**
         * Handles one state change in a fixed order. First it tells the in-call activity. Then it
         * runs the ringing start or, for any other state, the torch and ringtone stop. Then it
         * runs the per-state work for dialing, active and disconnected. Last it notifies the
         * slideshow views. The first STATE_ACTIVE returns early because onAnswered has already
         * notified the views.
         */
        override fun onStateChanged(call: Call, state: Int) {
            super.onStateChanged(call, state)
            val stateMsg = "onStateChange : $state (conference = ${this@CallContext.isConference})"
            try {
                Log.i("FSCI", stateMsg)
            } catch (ignored: Exception) {
            }
            val cw = CallServiceRegistry.callContextManager
            // The notice goes through the active context's view, not this one's, so it is skipped
            // whenever the active context has no view.
            val activeContext = cw.activeCallContext?.callView?.context
            if (activeContext != null) {
                val intent = Intent(activeContext, IncallActivity::class.java)
                intent.action = "ACTION_ON_STATE_CHANGED"
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                activeContext.startActivity(intent)
            }

            if (state == Call.STATE_RINGING) {
                // The ringing context comes from this context's view; with no view, onRinging only
                // marks the call incoming.
                onRinging(this@CallContext.callView?.context, this@CallContext)
            } else {
                // Every state other than ringing stops the ringing effects, so answering, holding
                // or disconnecting all silence the ringtone and torch.
                val context: Context? = this@CallContext.callView?.context
                if (context != null) {
                    val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)

                    //Switches the torch off
                    if (sharedPref.getBoolean("pFlashOnIncomingCall", false)) {
                        val camManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                        try {
                            val cameraId = camManager!!.cameraIdList[0]

                            flashJob?.cancel()
                            // The torch is switched off only when the flash preference is on. The
                            // blink job is cancelled again below in every case.
                            camManager.setTorchMode(cameraId, false)
                        } catch (ignore: Exception) {
                        }
                    }
                    flashJob?.cancel()
                    if (CallRingPlayer.player != null) {
                        try {
                            Log.i("FSCI", "cancelFadeInJob")
                        } catch (ignored: Exception) {
                        }
                        CallRingPlayer.fadeInJob?.cancel()
                        CallRingPlayer.player?.stop()
                        CallRingPlayer.player?.release()
                        CallRingPlayer.player = null
                    }
                }
            }
            // Dialing announcements follow the same known or unknown rule as incoming calls, using
            // the outgroingCall preference key as written.
            if (state == Call.STATE_DIALING) {
                if (callView?.context != null) {
                    try {
                        val context = callView!!.context
                        val memoria = Prefs.getBoolean(context, "unknownContact")

                        if (Prefs.getBoolean(context, "outgroingCall")) {
                            if (contact !is BlankPhotoSource || memoria) {
                                var msg = DialerTags.outgoingLabel(context, this@CallContext)
                                if (contact is BlankPhotoSource) {
                                    msg += ". $phoneNumber"
                                }
                                GlobalScope.launch {
                                    notifyOutgoingCall(context, msg)
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
                if (callView?.context != null) {
                    val context = callView!!.context
                    val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
                    if (sharedPref.getBoolean("pSpeakerOutgoingCalls", false)) {
                        this@CallContext.inCallService?.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
                    }
                }
            } else if (state == Call.STATE_ACTIVE) {
                wasActive = true
                // Only the first activation records lastStateTime and plays onAnswered. Example:
                // active, then holding, then active again: the second STATE_ACTIVE skips
                // onAnswered and reaches the view loop with STATE_ACTIVE.
                if (lastStateTime == 0L) {
                    lastStateTime = Date().time
                    onAnswered()
                    return
                }
            } else if (state == Call.STATE_DISCONNECTED) {
                // An unanswered incoming call is reported as missed, otherwise the context is closed
                if (!trackMissedCalls || !isIncoming || wasActive || !missedNotifyEnabled) {
                    // Closing here needs inCallService to be set, since it serves as the context.
                    // Example: trackMissedCalls on, incoming, never active and not rejected by
                    // hangUp leads to the missed branch; any one of those failing closes.
                    this@CallContext.close(inCallService!!)
                } else {
                    // A missed call is not closed here; it stays on screen, and a later hangUp
                    // closes it because missed is now true.
                    missed = true
                    if (callView?.context != null) {
                        try {
                            val context = callView!!.context
                            val memoria = Prefs.getBoolean(context, "unknownContact")

                            if (Prefs.getBoolean(context, "missedCall")) {
                                if (this@CallContext.contact !is BlankPhotoSource || memoria) {
                                    var msg = DialerTags.missedLabel(context, this@CallContext)
                                    if (this@CallContext.contact is BlankPhotoSource) {
                                        msg += ". $phoneNumber"
                                    }
                                    GlobalScope.launch {
                                        notifyMissedCall(context, msg)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
                if (callView?.context != null) {
                    val context = callView!!.context
                    val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
                    // End-of-call vibration is 300 ms and needs pVibrateOnEndCall. It runs for
                    // both missed and closed calls.
                    if (sharedPref.getBoolean("pVibrateOnEndCall", false)) {
                        try {
                            Log.i("FSCI", "vibrate on end call")
                        } catch (ignored: Exception) {
                        }
                        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                        v!!.vibrate(300)
                    }
                }
                //Closes the last call of the record and saves the record
                var lastRecord: PhoneCallHistory? = null
                // The last PhoneCall in the record keeps whether the call was active (answered, not
                // missed or declined) and gets its end time before the whole record is saved.
                if (this@CallContext.callRecord != null) {
                    val callCR = this@CallContext.callRecord
                    lastRecord = callCR!!.history?.lastOrNull()
                    if (lastRecord != null) {
                        lastRecord.wasActive = this@CallContext.wasActive
                        lastRecord.endDateTime = Date().time
                    }
                    // The record is saved through a repository built on the application context of
                    // the in-call service, so inCallService must be set.
                    val app = this@CallContext.inCallService!!.applicationContext as Application
                    val callRecordStore = HistoryPackRepository(app)
                    callRecordStore.update(callCR)
                }
            }
            //Calling each view that has a behavior on call state change
            if (callView != null) {
                // Every state reaches this loop, including a disconnect that already closed the
                // context, except the first STATE_ACTIVE.
                for (v in callView!!.collectViews()) {
                    if (v is SlideshowListener) {
                        v.onSlideChanged(state)
                    }
                }
            }
        }
    }
}
