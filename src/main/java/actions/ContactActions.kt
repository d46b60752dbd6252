package actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.avatar.AvatarSource
import app.contacts.messaging.ContactNumberChooserBlock
import app.contacts.messaging.PhoneNumberChooserBlock
import com.afollestad.materialdialogs.MaterialDialog
import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.TelephonyTool
import com.welvono.fsci.view.theming.showThemedDialog

/** Calls and text messages to a contact from the contact's screens and the dialer. */
object ContactActions {

    /** Texts the contact: straight to its only number, else through the number chooser. */
    @JvmStatic
    fun openContact(context: Context, contact: AvatarSource) {
        // Only numbers that take texts count; a contact with none gets no dialog and no message.
        val numbers = contact.getItems(context).filter { it.hasSms }
        when (numbers.size) {
            0 -> return
            1 -> sendSms(context, numbers[0].phoneNumber)
            else -> MaterialDialog(context, MaterialDialog.DEFAULT_BEHAVIOR).showThemedDialog {
                // The chooser gets the shown numbers and their actions in the same order, so a
                // pick's index matches both lists.
                PhoneNumberChooserBlock(ArrayList<CharSequence>(numbers.map { it.phoneNumber }), ArrayList(numbers), context).invoke(it)
            }
        }
    }

    /** Calls the contact: straight to its only number, else through the number chooser. */
    @JvmStatic
    fun shareContact(context: Context, contact: AvatarSource) {
        val numbers = contact.getItems(context)
        when (numbers.size) {
            0 -> return
            // A single number is called through its callTarget, so a "voicemail:" entry works as
            // well as "tel:".
            1 -> placeCall(context, numbers[0].callTarget, contact)
            else -> MaterialDialog(context, MaterialDialog.DEFAULT_BEHAVIOR).showThemedDialog {
                ContactNumberChooserBlock(ArrayList<CharSequence>(numbers.map { it.phoneNumber }), ArrayList(numbers), context, contact).invoke(it)
            }
        }
    }

    /** Starts a call to uri ("tel:…", "voicemail:"). */
    @JvmStatic
    fun placeCall(context: Context, uri: String, contact: AvatarSource?) {
        try {
            // ACTION_CALL needs the CALL_PHONE permission; without it startActivity throws and the
            // toast is shown instead.
            val intent = Intent(Intent.ACTION_CALL, Uri.parse(uri))
            // Needed when context is not an Activity, which cannot start one in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show()
        }
    }

    /** Starts the call to uri from the dialer; a "tel:" number is kept as the last called one for its recall. */
    @JvmStatic
    fun openUri(context: Context, uri: String, contact: AvatarSource?) {
        TelephonyTool.callNumber(context, uri)
    }

    /** Calls the contact's first number; a contact without a number is left alone. */
    @JvmStatic
    fun callContact(context: Context, contact: AvatarSource) {
        val numbers = contact.getItems(context)
        // Only the first number, in the order getItems returns, is called.
        if (numbers.isNotEmpty()) openUri(context, numbers[0].callTarget, contact)
    }

    /** Calls the contact at once (speed-dial key, long press on a match). */
    @JvmStatic
    fun dialContact(context: Context, contact: AvatarSource) = callContact(context, contact)

    private fun sendSms(context: Context, number: String) {
        try {
            // Uri.fromParts escapes the number as the scheme-specific part, giving "sms:" plus the
            // encoded number.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)))
        } catch (e: Exception) {
            // No app handling the intent ends here with the toast, not a crash.
            Toast.makeText(context, context.getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show()
        }
    }
}
