package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ProgressBar
import com.welvono.fsci.model.callcontext.MissedCallsContext
import com.welvono.fsci.model.callcontext.SMSContext
import com.welvono.fsci.view.view.CallViewLayout

/**
 * Fills up over the auto-dismiss delay and dismisses the call context when full, or at once on
 * double-tap.
 */
class CallViewProgressBar : ProgressBar, CallContextOwner {

	// ── Valeur maximale de la barre de progression ───────────────────────────
	private val DURATION = 400

	override lateinit var myCallViewLayout: CallViewLayout

	internal var touched = false
	/**
	 * Only the double-tap listener is set; touch events are passed to it from onTouchEvent.
	 */
	private lateinit var gestureDetector: GestureDetector
	private var countDownTimer: CountDownTimer? = null

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Démarre le compte à rebours de fermeture automatique
		startAutoDismiss()
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		gestureDetector.onTouchEvent(event)
		return true
	}

	// ── Init ─────────────────────────────────────────────────────────────────

	private fun initialize() {
		max = DURATION
		progress = 0

		// Double-tap sur la barre → fermer immédiatement
		gestureDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())
		gestureDetector.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
			override fun onDoubleTap(e: MotionEvent) = false
			// Fires on each event of the second tap; dismiss runs once, when it lifts.
			override fun onDoubleTapEvent(e: MotionEvent): Boolean {
				if (e.actionMasked == MotionEvent.ACTION_UP) dismiss(this@CallViewProgressBar)
				return true
			}
			override fun onSingleTapConfirmed(e: MotionEvent) = false
		})
	}

	// ── Auto-dismiss countdown ────────────────────────────────────────────────

	internal fun startAutoDismiss() {
		progress = 0
		val sp = PreferenceManager.getDefaultSharedPreferences(context)
		// La préférence peut être stockée en entier ou en texte
		val value: Int = try {
			sp.getInt("pNotificationDuration", 30)
		} catch (e: Exception) {
			Integer.valueOf(sp.getString("pNotificationDuration", "30"))
		}
		// Zero turns auto-dismiss off and the bar stays at 0.
		if (value == 0) {
			// Durée 0 = pas d'auto-dismiss
			return
		}
		val callContext = callContext
		// Only SMS and missed-call contexts close on their own; other contexts leave the bar idle.
		when (callContext) {
			is SMSContext, is MissedCallsContext -> startCountdown(value)
		}
	}

	private fun startCountdown(durationInSeconds: Int) {
		// For example 30 seconds gives 30000 ms; large values overflow Int.
		val totalMs = durationInSeconds * 1000
		// Cancels any earlier timer so a restart does not leave two timers dismissing.
		countDownTimer?.cancel()
		countDownTimer = object : CountDownTimer(totalMs.toLong(), 300) {
			override fun onTick(millisUntilFinished: Long) {
				// Progression : commence à 0, finit à DURATION
				val elapsed = (1f - millisUntilFinished.toFloat() / totalMs)
				progress = (elapsed * DURATION).toInt()
			}

			// onTick is not called at the very end, so the bar may stop short of full before
			// dismissing.
			override fun onFinish() {
				dismiss(this@CallViewProgressBar)
			}
		}.start()
	}

	// ── Constructors ─────────────────────────────────────────────────────────

	constructor(context: Context) : super(context) { initialize() }
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initialize() }
	constructor(context: Context, attrs: AttributeSet, defStyle: Int)
		: super(context, attrs, defStyle) { initialize() }

	companion object {
		fun dismiss(callViewProgressBar: CallViewProgressBar) {
			callViewProgressBar.callContext.dismiss(callViewProgressBar.context)
		}
	}
}
