/*
 * Shows the caller's phone number, formatted once when the view attaches; it is not a
 * SlideshowListener, so later slides do not refresh it. It is hidden when contact.showPhoneNumber
 * or the pShowContactPhone preference says no.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.preference.PreferenceManager
import app.contacts.cache.ThemeStyle
import app.incall.CallContext
import app.phone.PhoneNumberFormatter
import com.welvono.fsci.view.view.CallViewLayout
import java.util.Locale

class ContactPhone(context: Context, attrs: AttributeSet): AppCompatTextView(context, attrs), CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            text = "FSCIContact Phone"
            return
        }
        // Handle Contact Phone
        val showContactName = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pShowContactPhone", true)
        if (!contact.showPhoneNumber(context) || !showContactName){
            visibility = GONE
            return
        }
        ThemeStyle.applyTextStyle(context, this, callContext)

        // contenu de l'etiquette
        val callCtx = callContext
        // The number is parsed for the device locale's country and then formatted. Any failure,
        // including a null number hitting the !!, falls back to showing the raw phoneNumber.
        text = try {
            val formatter = PhoneNumberFormatter.getInstance()
            formatter.format(
                    formatter.parse(callCtx.phoneNumber!!, Locale.getDefault().country),
                    3)
        } catch (ignored: Exception){
            callCtx.phoneNumber
        }
    }
}
