/*
 * A text view that shows an SMS body when the owner's call context is an SMSContext and hides
 * itself otherwise. On attach it applies colour, size, typeface and shadow from the display
 * settings. If the hidden-content setting is on, it shows a tap-to-reveal prompt whose click binds
 * the real message. Binding sets the body as the text and makes a tap open the SMS composer for
 * the sender, then dismiss the call context.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.androminigsm.fscifree.R
import com.welvono.fsci.controller.util.DebugLog
import com.welvono.fsci.controller.util.NotificationHelper
import com.welvono.fsci.controller.service.CallSettings
import com.welvono.fsci.controller.service.DisplaySettings
import com.welvono.fsci.model.callcontext.SMSContext
import com.welvono.fsci.view.view.CallViewLayout

class MessageView : AppCompatTextView, CallContextOwner {
	override lateinit var myCallViewLayout: CallViewLayout

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Reset on every attach because the non-SMS branch below may have set GONE on an earlier
		// attach.
		visibility = View.VISIBLE
		if (isInEditMode) {
			text = "Bla bla bla bla Bla bla bla bla Bla bla bla bla Bla bla bla bla Bla bla bla bla "
			return
		}
		val callContext = callContext
		if (callContext is SMSContext) {
			val ctx = context
			setShadowLayer(2.0f, 1.0f, 1.0f, 0)
			val prefs = DisplaySettings.preferences(ctx)
			setTextColor(prefs.getInt("designLigne3Color", -1))
			setTextSize(TypedValue.COMPLEX_UNIT_PT, DisplaySettings.textSize(ctx))
			this.typeface = DisplaySettings.typeface(ctx)
			setShadowLayer(4.0f, 1.0f, 1.0f, -13619152)
			if (CallSettings.getBoolean(ctx, "pSMSContentHidden", false)) {
				text = getContext().getString(R.string.tapToRevealMessage)
				// bindMessage replaces this listener, so the first tap reveals the message and a
				// second tap opens the reply.
				setOnClickListener { showMessage(this, callContext) }
				return
			}
			bindMessage(callContext)
		} else {
			visibility = View.GONE
		}
	}

	private fun bindMessage(message: SMSContext) {
		val clickListener = View.OnClickListener {
			val ctx = context
			try {
				val phone = message.phoneNumber
				val intentReponse: Intent
				// On API 19 and above, the composer is addressed with a smsto: URI for the sender.
				// Older versions open the messaging app's main screen with no recipient.
				if (NotificationHelper.sdkVersion() >= 19) {
					intentReponse = Intent(Intent.ACTION_SENDTO)
					intentReponse.data = Uri.parse("smsto:" + Uri.encode(phone))
				} else {
					intentReponse = Intent(Intent.ACTION_MAIN)
					intentReponse.setType("vnd.android-dir/mms-sms")
				}
				intentReponse.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
				ctx.startActivity(intentReponse)
				// Reached only if startActivity returns normally. If anything in the block throws,
				// the catch logs the error and the call context is not dismissed.
				message.dismiss(ctx)
			} catch (e: Exception) {
				DebugLog.log("erreur sur reponse au message", e)
			}
		}
		text = try { message.body(context) } catch (_: Exception) { message.rawText }
		setOnClickListener(clickListener)
	}

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	companion object {
		// Lets code outside the instance reach the private bindMessage; the tap-to-reveal listener
		// uses it.
		fun showMessage(messageView: MessageView, message: SMSContext) {
			messageView.bindMessage(message)
		}
	}
}
