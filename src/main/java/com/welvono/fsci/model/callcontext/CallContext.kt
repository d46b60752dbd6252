/*
 * Wraps one telecom call, or a preview with no call, together with its contact, theme and
 * on-screen call view, and reacts to the call's state changes. The Builder fills a fresh instance.
 * When given a call, it registers a callback, resolves the contact and number, and starts ringing
 * effects if the call already rings. build() then picks a theme from the contact if none was
 * given. From then on ContactCallCallback drives the lifecycle: ringing, dialing, the first active
 * state, and disconnection into either a missed-call display or a close with a history update.
 * Views inside callView get state, audio, proximity and list changes when this class walks them
 * with Tool.getAllChildren and checks each against a listener interface.
 */
package com.welvono.fsci.model.callcontext

import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.VideoProfile
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.R
import com.welvono.fsci.controller.G
import com.welvono.fsci.controller.service.CallContextService
import com.welvono.fsci.controller.service.ContactBDDService
import com.welvono.fsci.controller.service.FirebaseService
import com.welvono.fsci.controller.service.MyInCallService
import com.welvono.fsci.controller.service.RingtoneService
import com.welvono.fsci.controller.service.StringService
import com.welvono.fsci.controller.service.TTSService
import com.welvono.fsci.controller.service.VibrateService
import com.welvono.fsci.controller.service.preference.FSCIPreferenceService
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.controller.tool.FSCITool
import com.welvono.fsci.controller.tool.TelephonyTool
import com.welvono.fsci.model.AnswerMethod
import com.welvono.fsci.model.contact.ConferenceContact
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.Group
import com.welvono.fsci.model.contact.HiddenNumberContact
import com.welvono.fsci.model.contact.UnknownContact
import com.welvono.fsci.model.contact.VoicemailContact
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.model.contact.getTheme
import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.model.history.HistoryPackViewModel
import com.welvono.fsci.model.history.PhoneCallHistory
import com.welvono.fsci.model.theme.BuiltinFSCITheme
import com.welvono.fsci.model.theme.FSCITheme
import com.welvono.fsci.view.IncallActivity
import com.welvono.fsci.view.view.BackgroundLayout
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallAudioStateListener
import com.welvono.fsci.view.view.widgets.CallStateListener
import com.welvono.fsci.view.view.widgets.CannedResponsesLayout
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool

import java.util.Date
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("unused")
open class CallContext : FSCIContext()  {
    /**
     * National number taken from the call handle by getNumberFromCall, or set through
     * Builder.number. It stays null when the handle cannot be read, and it is reused for TTS
     * phrases, SMS, callback and contact creation.
     */
    var number: String? = null
    /**
     * Must be set before build() can derive a theme and before most methods run; reading it unset
     * throws, so isContactInitialized guards the Builder.
     */
    lateinit var contact: ContactEntity
    /**
     * Zero means the call has not been active yet. The first ACTIVE state stamps it, so later
     * ACTIVE states, for example after unhold, do not replay onStateFirstActive.
     */
    var callConnectionDate: Long = 0
    /**
     * Runs at the end of every close(), preview or not.
     */
    var onCloseAction: (() -> Unit)? = null
    var totalCallDuration: Long = 0
    var call: Call? = null
    var inCallService: MyInCallService? = null

    /**
     * Set only by onStateRinging. It separates incoming from outgoing for the title, the color and
     * missed-call detection.
     */
    var wasRinging = false
    /**
     * Set on disconnect when the call qualifies as missed; the context then stays open instead of
     * closing, and getTitle and computeColorState switch to their missed variants.
     */
    var isMissedCall = false
    var timeMissedCall: Long = 0
    var showMissedCalls: Boolean=false
    /**
     * Cleared when the user rejects a ringing call, so the following disconnect closes the context
     * instead of showing it as missed.
     */
    var canBeMissed: Boolean=true
    var phoneCallHistory: PhoneCallHistory? = null
    var historyPack: HistoryPack? = null

    /**
     * True once the call has been ACTIVE, either at build time or through the callback. A call
     * that rang and disconnects without it counts as missed.
     */
    private var wasActive = false
    /**
     * Call order matters: call() or contact() should come before number(), because number() only
     * looks up a contact when none is set yet. build() needs the contact to derive a theme.
     */
    class Builder(private val context: Context) {
        val res = CallContext()

        fun build(): CallContext {
            // A theme is only derived when theme() supplied none. A Group uses its own theme, and
            // any other entity is cast to Contact for its theme.
            if (!res.isThemeInitialized() && res.isContactInitialized()) {
                res.theme = when (res.contact) {
                    is Group -> (res.contact as Group).getTheme(context)
                    else -> (res.contact as Contact).getTheme(context)
                }
            }
            // Read at every build; the missed-call display is on by default when the preference is
            // absent.
            res.showMissedCalls = PreferenceService.getBoolean(context, "pUsageMissedCalls", true)
            return res
        }
        fun call(call: Call, inCallService: MyInCallService): Builder {
            res.inCallService = inCallService
            // The callback is an inner class, so the state changes it receives act on this same
            // instance's fields.
            call.registerCallback(res.ContactCallCallback())
            res.call = call
            res.contact = getContactFromCall(context, call)
            res.number = getNumberFromCall(call)

            // A state already reached before registration produces no callback, so ringing effects
            // start here with the Builder's context. An already active call is flagged so its
            // disconnect is not treated as missed.
            if (call.state == Call.STATE_RINGING) res.onStateRinging(context)
            if (call.state == Call.STATE_ACTIVE) res.wasActive = true
            return this
        }

        fun callContextService(callContextService: CallContextService) = this.also { res.callContextService = callContextService}

        /**
         * Keeps a contact set earlier by call() or contact(); the number alone replaces nothing.
         */
        fun number(number: String): Builder {
            res.number = number
            if (!res.isContactInitialized()) {
                res.contact = Contact.getFromNumber(context, number)
            }
            return this
        }

        /**
         * A null theme keeps whatever is set, leaving build() free to derive one.
         */
        fun theme(theme: FSCITheme?): Builder {
            theme?.let { res.theme=theme }
            return this
        }
        fun preview(preview: Boolean, thumbnail: Boolean = false): Builder {
            res.preview = preview
            res.thumbnailPreview = thumbnail
            return this
        }
        fun withStartAnimation(b: Boolean) = this.also{ res.withStartAnimation=b}
        fun withEndAnimation(b: Boolean) = this.also{ res.withEndAnimation=b}
        fun contact(contact: ContactEntity) = this.also { res.contact = contact }
    }

    fun isContactInitialized(): Boolean {
        return ::contact.isInitialized
    }

    /**
     * With no call, answering is controlled by canBeAnsweredPreview, which actionAnswerCall turns
     * off. With a call, it is true only while the call rings. The elvis return yields false if
     * call becomes null between the two reads.
     */
    val canBeAnswered : Boolean
        get() = (if (call == null) canBeAnsweredPreview else (call ?: return false).state == Call.STATE_RINGING)

    var canBeAnsweredPreview = true


    /*
    ####### TTS ###############
     */

    private fun speakMissedCall(context: Context?) {
        // The phrase is spoken only when missed-call TTS is on, and unknown contacts need the
        // extra unknown-contact preference. For an unknown contact the number is appended after
        // the title. Speech runs in GlobalScope so the caller is not blocked, and exceptions
        // thrown while building the phrase are swallowed.
        try {
            if (context == null) return
            val callContext =this
            val speakEvenIfUnknow = FSCIPreferenceService.useTTSForUnknownContact(context)
            if (FSCIPreferenceService.useTTSForMissedCall(context) && !(callContext.contact is UnknownContact && !speakEvenIfUnknow)) {
                val phrase =
                    StringService.fillMissedCallTitle(context, callContext) + if (contact is UnknownContact) ". $number" else ""
                GlobalScope.launch {
                    TTSService.speak(context, phrase, false)
                }
            }
        } catch (e: Exception) {}
    }
    fun speakIncomingCall(context: Context?) {
        // Same rules as the missed-call phrase, using the incoming-call preference, but the
        // coroutine waits 2000 ms before speaking.
        try {
            if (context == null) return
            val callContext =this
            val speakEvenIfUnknow = FSCIPreferenceService.useTTSForUnknownContact(context)
            if (FSCIPreferenceService.useTTSForIncomingCall(context) && !(callContext.contact is UnknownContact && !speakEvenIfUnknow)) {
                val phrase =
                    StringService.fillIncomingCallTitle(context, callContext) + if (contact is UnknownContact) ". $number" else ""
                GlobalScope.launch {
                    delay(2000)
                    TTSService.speak(context, phrase, false)
                }
            }
        } catch (e: Exception) {}
    }

    fun speakOutgoingCall(context: Context?) {
        // Same rules with the outgoing-call preference and no delay; it is triggered from the
        // DIALING state.
        try {
            if (context == null) return
            val callContext =this
            val speakEvenIfUnknow = FSCIPreferenceService.useTTSForUnknownContact(context)
            if (FSCIPreferenceService.useTTSForOutgoingCall(context) && !(callContext.contact is UnknownContact && !speakEvenIfUnknow)) {
                    val phrase =
                        StringService.fillOutgoingCallTitle(context, callContext) + if (contact is UnknownContact) ". $number" else ""
                    GlobalScope.launch {
                        TTSService.speak(context, phrase, false)
                    }

            }
        } catch (e: Exception) {}
    }

    /*
    ##### Android Services
     */

    private var flashLightJob: Job? = null


    /**
     * Priority order decides the title. A conference shows the contact name; otherwise missed wins
     * over incoming, and incoming over outgoing. A call that rang and was then missed therefore
     * shows the missed title.
     */
    override fun getTitle(context: Context): String {

        return if (isConferenceCall()) {
            contact.getName(context)
        } else if (isMissedCall) {
            StringService.fillMissedCallTitle(context, this)
        } else if (wasRinging) {
            StringService.fillIncomingCallTitle(context, this)
        } else {
            StringService.fillOutgoingCallTitle(context, this)
        }
    }

    /**
     * Formats in national style for the device locale's country. Any parse failure, including a
     * null number, shows the raw number instead.
     */
    override fun getDisplayedPhoneNumber(context: Context): String? {
        return try {
            PhoneNumberUtil.getInstance().format(PhoneNumberUtil.getInstance().parse(number, Locale.getDefault().country), PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        } catch (e: Exception) {
            number
        }
    }

    /**
     * The inflated root of the theme's layout must be a CallViewLayout or the cast throws. It is
     * inflated without a parent; the caller decides where it goes.
     */
    override fun buildCallView(context: Context): CallViewLayout {
        LOG.i("****** INCOMING CALL BUILD CALL VIEW")
        FirebaseService.logCallEvent(context, "onIncomingCall")
        return LayoutInflater.from(FSCITool.getContextForInflater(context)).inflate(getLayoutFromDisplayMode(context), null) as CallViewLayout
    }

    /**
     * A live, not yet missed call that still rings is rejected with the text as a message, and
     * canBeMissed is cleared so the disconnect closes it. A call past ringing is disconnected.
     * Missed or call-less contexts close directly, and any exception also falls back to close.
     */
    fun actionRejectCallWithCannedResponse(context: Context, text: String) {
        try {

            if (!isMissedCall && call!=null) {
                if (canBeAnswered) {
                    canBeMissed=false
                    call?.reject(true, text)
                } else
                    call?.disconnect()
            } else
                close(context)
        } catch (e: Exception) {
            close(context)
        }
    }


    /**
     * Same branches as the canned-response reject, but rejecting without a message.
     */
    protected override fun actionCancelCall(context: Context) {
        try {
            if (!isMissedCall && call!=null) {
                if (canBeAnswered) {
                    canBeMissed=false
                    call?.reject(false, "")
                } else
                    call?.disconnect()
            } else
                close(context)
        } catch (e: Exception) {
            close(context)
        }
    }

    /**
     * Without a call this simulates answering for a preview: it disables further answering, runs
     * the first-active animation and stops the ringtone. With a call it only answers audio-only
     * while ringing; the visual change then arrives through the callback's ACTIVE state.
     */
    fun actionAnswerCall() {

        if (call == null) {
            canBeAnsweredPreview = false
            onStateFirstActive()
            if (callView?.context != null)
                RingtoneService.endRingtone(callView!!.context)
        } else {
            if (call!!.state == Call.STATE_RINGING) {
                call!!.answer(VideoProfile.STATE_AUDIO_ONLY)
            }
            TTSService.stopAll()
        }
    }
    /**
     * Effects run in order: flag, speech, torch blinking, then speaker routing and the ringtone
     * when a context exists. A Contact gets its own ringtone; other entity types get the default
     * one.
     */
    private fun onStateRinging(context: Context?) {
        wasRinging = true
        speakIncomingCall(context)

        activateFlashLight(context)
        if (context != null) {
            if (FSCIPreferenceService.isSpeakerOnIncomingCalls(context))
                inCallService?.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
            if (contact is Contact) {
                RingtoneService.startRinging(context, contact as Contact)
            } else {
                RingtoneService.startRinging(context)
            }
        }
    }

    /**
     * Open so subclasses can choose another layout than the theme's.
     */
    protected open fun getLayoutFromDisplayMode(context: Context): Int {
        return theme.layout
    }

    /**
     * Preview contexts are never removed from the service here; only the close action runs for
     * them.
     */
    override fun close(context: Context) {
        if (preview == false)
            callContextService?.removeCallContext(context, this)
        onCloseAction?.invoke()
    }

    /**
     * If applying the theme throws, the builtin default theme replaces it and is applied once
     * more; a second failure propagates.
     */
    override fun buildCallViewAndApplyTheme(context: Context) {
        callView = buildCallView(context)
        if (callView != null) {
            callView!!.callContext = this
            try {
                this.theme.applyThemeOnCallViewLayout(context, callView!!)
            } catch (e: Exception) {
                theme = BuiltinFSCITheme(AnswerMethod.Default)
                this.theme.applyThemeOnCallViewLayout(context, callView!!)
            }
        }
    }

    /**
     * When the preference is on, the torch of the first camera id blinks for 30 cycles of one
     * second on and one second off, about 60 seconds. Any earlier blinking job is cancelled first
     * so two loops never run together. A torch error in one step is ignored and the loop goes on.
     */
    private fun activateFlashLight(context: Context?) {
        if (context == null) return
        if (PreferenceService.getBoolean(context, "pFlashOnIncomingCall", false)) {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                val cameraId = cameraManager.cameraIdList[0]
                flashLightJob?.cancel()
                flashLightJob = GlobalScope.launch {
                    for (i in 0..29) {
                        try {
                            cameraManager.setTorchMode(cameraId, true)
                        } catch (ignored: Exception) {
                        }
                        delay(1000)
                        try {
                            cameraManager.setTorchMode(cameraId, false)
                        } catch (ignored: Exception) {
                        }
                        delay(1000)
                    }
                }
            } catch (e: CameraAccessException) {
            }
        }
    }

    /**
     * Cancels the blink job and forces the torch off when the preference is on. The job is
     * cancelled again outside the check, so it also stops if the preference was switched off
     * during ringing.
     */
    private fun deactivateFlashLight(context: Context) {
        if (PreferenceService.getBoolean(context, "pFlashOnIncomingCall", false)) {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                val cameraId = cameraManager.cameraIdList[0]
                flashLightJob?.cancel()
                cameraManager.setTorchMode(cameraId, false)
            } catch (ignored: Exception) {
            }
        }
        flashLightJob?.cancel()
    }

    /**
     * Without a call the contact id decides; with a call the telecom conference property decides.
     */
    fun isConferenceCall(): Boolean {
        return if (call == null) contact.id == -4L else call!!.details.hasProperty(Call.PROPERTY_CONFERENCE)
    }

    /**
     * Returns early when there is no view. Vibrates on answer only for calls that did not ring.
     * beginDelayedTransition must be called before the listeners receive STATE_ACTIVE below, so
     * the layout changes they make are animated. When the view has no corners2 view, no transition
     * starts and onStateActiveEndTransition is never delivered.
     */
    protected fun onStateFirstActive() {
        val transition = AutoTransition()
        if (callView == null) return

        if (callView != null && callView!!.context != null && !wasRinging) VibrateService?.onCallAnswered(callView!!.context)

        val child = Tool.getAllChildren(callView!!)
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {
                for (v in child) {
                    if (v is CallStateListener) {
                        (v as CallStateListener).onStateActiveEndTransition()
                    }
                }
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })

        LOG.i("ici avant first active ***")
        if (callView!!.findViewById<View>(R.id.corners2)!=null) {
            TransitionManager.beginDelayedTransition(callView!!.findViewById<View>(R.id.corners2) as BackgroundLayout, transition)
        }
        for (v in child) {
            if (v is CallStateListener) {
                (v as CallStateListener).onStateChange(Call.STATE_ACTIVE)
            }
        }
    }

    /**
     * Making this context current resumes its call, taking it off hold.
     */
    fun onSetAsCurrentCallContext(context: Context) {
        onCallContextResume()
    }

    /**
     * Holds the call and drops the view reference, so every listener walk in this class is skipped
     * until a view is set again.
     */
    override fun onCallContextPause() {
        call?.hold()
        callView = null
    }

    /**
     * Unholds only from HOLDING, so a ringing or active call is left untouched.
     */
    override fun onCallContextResume() {
        if (call?.state == Call.STATE_HOLDING)
            call?.unhold()
    }

    var colorState = ColorState.Undefined
    var firstTimeDisplayed = true

    /**
     * A conference parent or child is Conference; otherwise Missed, then Incoming for a call that
     * rang, else Outgoing. The result is also cached in colorState.
     */
    fun computeColorState(): ColorState {
        colorState = if (isConferenceCall()) {
            ColorState.Conference
        } else if (isConferenceChild()) {
            ColorState.Conference
        } else if (isMissedCall) {
            ColorState.Missed
        } else {
            if (wasRinging) ColorState.Incoming
            else if (!wasRinging) ColorState.Outgoing
            else ColorState.Undefined
        }
        return colorState
    }

    /**
     * The service is told first. RINGING restarts ringing effects; every other state stops the
     * torch and ringtone when a view context exists. The first ACTIVE returns early, because
     * onStateFirstActive has already sent STATE_ACTIVE to the listeners and the final loop would
     * repeat it.
     */
    inner class ContactCallCallback : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            super.onStateChanged(call, state)
            LOG.i("onStateChange : $state (conference = ${isConferenceCall()})")
            G.callContextService.onStateChanged(this@CallContext, state)

            if (state == Call.STATE_RINGING)
                onStateRinging(if (callView != null) callView!!.context else null)
            else if (callView != null && callView!!.context != null) {
                deactivateFlashLight(callView!!.context)
                RingtoneService.endRingtone(callView!!.context)
            }

            if (state == Call.STATE_DIALING) {
                speakOutgoingCall(if (callView != null) callView!!.context else null)
                if (callView != null && callView!!.context != null) {
                    if (FSCIPreferenceService.isSpeakerOnOutgoingCalls(callView!!.context))
                        inCallService?.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
                }
            }
            if (state == Call.STATE_ACTIVE) {
                wasActive = true
                if (callConnectionDate == 0L) {
                    callConnectionDate = Date().time
                    onStateFirstActive()
                    return
                }
            }
            if (state == Call.STATE_DISCONNECTED) {
                // Example: an incoming call rings and the caller hangs up before an answer, so
                // wasRinging is true, wasActive false and canBeMissed true. The call is marked
                // missed and stays open. Had the user rejected it, canBeMissed would be false and
                // it would close.
                if (showMissedCalls && wasRinging and !wasActive and canBeMissed) {
                    isMissedCall = true
                    speakMissedCall(if (callView != null) callView!!.context else null)
                } else {
                    close(inCallService!!)
                }
                if (callView != null && callView!!.context != null) VibrateService?.onEndCall(callView!!.context)

                // Only the last history entry is updated, with whether the call was ever active
                // and the end time, and then persisted through a view model built on the service's
                // application.
                historyPack?.let {
                        val history = it.history?.last()
                        history?.wasActive = wasActive
                        history?.endDateTime = Date().time
                        val application: Application = inCallService!!.applicationContext as Application
                        HistoryPackViewModel(application).update(historyPack!!)
                }
            }
            // Reached for every state except the first ACTIVE, forwarding the raw telecom state to
            // each listener view.
            if (callView != null) {
                val child = Tool.getAllChildren(callView!!)

                for (v in child) {
                    if (v is CallStateListener) {
                        (v as CallStateListener).onStateChange(state)
                    }
                }
            }
        }
    }

    /**
     * A preview treats every other registered context as a conference member. A live call keeps
     * the contexts whose call appears among this call's children, in the order of G.callContexts.
     * A call without children yields an empty list.
     */
    val conferenceCallContext: ArrayList<CallContext>
        get() {
            val calls = ArrayList<CallContext>()
            if (preview == true) {
                for (callContext in G.callContexts) {
                    if (callContext != this) calls.add(callContext)
                }
            } else {
                for (callContext in G.callContexts) {
                    var isInConference = false
                    if (call?.children != null) {
                        for (call in call!!.children) {
                            if (callContext.call == call) isInConference = true
                        }
                    }
                    if (isInConference) calls.add(callContext)
                }
            }
            return calls
        }

    /**
     * True for calls that belong to a conference; a context without a call is never a child.
     */
    fun isConferenceChild(): Boolean {
        return call?.parent != null
    }

    /**
     * Nothing is forwarded without a view or an audio state.
     */
    fun onCallAudioStateChanged(audioState: CallAudioState?) {
        if (callView == null || audioState == null) return
        for (v in Tool.getAllChildren(callView!!)) {
            if (v is CallAudioStateListener) {
                v.onCallAudioStateChanged(audioState)
            }
        }
    }

   /**
    * Closes this context before dialing the same number as a new outgoing call.
    */
   fun actionCallback(context: Context) {
       close(context)
       TelephonyTool.callNumber(context, "tel:$number")
    }

    /**
     * Minimizing first means a preview is cancelled and goes no further. The sms URI opens a
     * messaging app addressed to the number; NEW_TASK is needed because the context may not be an
     * Activity.
     */
    fun actionSendText(context: Context) {
        actionMinimize(context)
        if (preview == false) {
            val i = Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, i, null)
        }
    }

    /**
     * A known Contact opens its edit screen. Any other entity opens the insert-contact screen
     * prefilled with the number.
     */
    fun actionEditContact(context: Context) {
        actionMinimize(context)
        if (preview == false) {
            if (contact is Contact) {
                val intent = ContactBDDService.getEditIntent((contact as Contact)!!)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                // Creates a new Intent to insert a contact
                val intent = Intent(ContactsContract.Intents.Insert.ACTION)
                intent.type = ContactsContract.Contacts.CONTENT_TYPE
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Nothing happens without a view. A preview is cancelled instead of minimized, since it has no
     * service-managed window.
     */
    fun actionMinimize(context: Context,  finishActivity: Boolean = true) {
        LOG.i("**** ACTION MINIMIZE ***")
        if (callView == null) return
        if (preview) {
            actionCancel(context)
        } else {
            callContextService?.minimize(context)
        }

    }

    /**
     * Shown only when the call offers canned responses and still rings; the layout is optional in
     * the view.
     */
    fun actionShowCannedResponses(context: Context) {
        if (call?.cannedTextResponses != null && canBeAnswered) {
            for (cannedResponse in call!!.cannedTextResponses) {
                LOG.i("canned = $cannedResponse")
            }
            val layout = callView?.findViewById<CannedResponsesLayout?>(R.id.cannedResponsesLayout)
            layout?.setupAndShowLayout()
        }
    }

    /**
     * Shows the dialpad view of this context's layout, if a view exists.
     */
    fun forceDialpadVisible() {
        if (callView != null) {
            callView!!.findViewById<ViewGroup>(R.id.incallDialpad).visibility = View.VISIBLE
        }
    }

    /*
    ############## PROXIMITY SPEAKER #####################
     */
    fun enableProximitySpeaker(context: Context, enable: Boolean) {
        LOG.i("enableProximitySpeaker")
        IncallActivity.setProximitySpeaker(enable)
        if (preview==false) {
            val intent = Intent(context, IncallActivity::class.java)
            intent.action = "ACTION_PROXIMITY_SPEAKER"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            context.startActivity(intent)

        }
        for (callContext in G.callContexts) {
            callContext.onProximitySpeakerStateChanged()
        }
    }

    private fun onProximitySpeakerStateChanged() {
        if (callView == null) return
        for (v in Tool.getAllChildren(callView!!)) {
            if (v is ProximitySpeakerStateChangedListener) {
                v.onProximitySpeakerStateChanged()
            }
        }
    }

    /*
    ################### fin proximity ####################
     */

    fun onUpdateCallContextsView() {
        if (callView == null) return
        for (v in Tool.getAllChildren(callView!!)) {
            if (v is CallContextsViewListener) {
                v.onCallContextsViewChanged()
            }
        }
    }



    companion object {

        /**
         * Any failure reading the handle yields a null number.
         */
        fun getNumberFromCall(call: Call): String? {
            return try {
                TelephonyTool.getNationalNumberFromUri(call.details.handle)
            } catch (ex: Exception) {
                null
            }
        }

        /**
         * A missing handle means a conference or a hidden caller, depending on the conference
         * property. A tel handle is decoded after the colon, for example tel:%2B15551234 becomes
         * +15551234, and looked up. A voicemail handle gives the voicemail entity, and any other
         * scheme an unknown contact.
         */
        fun getContactFromCall(context: Context, call: Call): ContactEntity {
                if (call.details.handle == null) {
                    return if (call.details.hasProperty(Call.PROPERTY_CONFERENCE)) {
                        ConferenceContact(context)
                    } else {
                        HiddenNumberContact(context)
                    }
                } else if (call.details.handle.toString()
                        .startsWith("tel:")
                ) {
                    val uri = call.details.handle.toString()
                    val numberStr = Uri.decode(uri.split(":".toRegex()).toTypedArray()[1])
                    return Contact.getFromNumber(context, numberStr)
                } else if (call.details.handle.toString()
                        .startsWith("voicemail:")
                ) {
                    return VoicemailContact(context)
                }

            return UnknownContact(context)
        }

        /**
         * Keeps only the text between the first and second colon and decodes it. It is then
         * formatted as E.164 for the default locale's country, for example 0612345678 with country
         * FR becomes +33612345678. When parsing fails, the decoded text is returned.
         */
        fun getE164NumberFromUri(uri: Uri): String {
            var number = uri.toString()
            number = Uri.decode(number.split(":".toRegex()).toTypedArray()[1])
            number = try {
                PhoneNumberUtil.getInstance().format(PhoneNumberUtil.getInstance().parse(number, Locale.getDefault().country), PhoneNumberUtil.PhoneNumberFormat.E164)
            } catch (e: Exception) {
                number
            }
            return number
        }


    }
}
