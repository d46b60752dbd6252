/*
 * A call-back button that, on attach, takes its label from a stored preference (falling back to a
 * string resource), applies shared button styling and installs a click handler. On click, if the
 * owner's call context is a ContactCallContext with a non-empty number and CALL_PHONE is granted,
 * it places the call directly with ACTION_CALL. Every click then dismisses the call context. Edit
 * mode skips all of this, so the layout preview needs no preferences.
 */
package com.welvono.fsci.view.view.widgets

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.app.ActivityCompat
import com.androminigsm.fscifree.R
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.controller.service.ButtonLabels
import com.welvono.fsci.controller.service.DisplaySettings
import com.welvono.fsci.model.callcontext.ContactCallContext
import com.welvono.fsci.view.view.CallViewLayout

class CallBackButton : MaterialButton, CallContextOwner {
	override lateinit var myCallViewLayout: CallViewLayout

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if (isInEditMode) {
			return
        }
		val ctx = context
		text = ButtonLabels.preferences(ctx).getString("pStringCallbackButton", ctx.getString(R.string.callBack))
		DisplaySettings.applyButtonStyle(ctx, this)
		setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
                val ctx = context
				val cc = callContext
				// Rappel direct du contact si le contexte en est un
				if(cc is ContactCallContext) {
                    val number = cc.number()
                    // A null or empty number gives no URI, so no call is placed, but the click
                    // still reaches dismiss below.
                    val uriString = if (TextUtils.isEmpty(number)) null else "tel:$number"
                    if (uriString != null &&
                        ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse(uriString))
                        // Needed because the view's context may not be an Activity, and starting
                        // an activity from a non-Activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ctx.startActivity(intent)
                    }
                }
				// Runs whether or not a call was started, including when the permission is not
				// granted or the context is not a contact.
				cc.dismiss(ctx)
			}
		})
	}

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
