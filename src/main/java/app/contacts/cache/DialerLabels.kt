package app.contacts.cache

import android.content.Context
import androidx.preference.PreferenceManager
import app.contacts.ContactCapabilities
import app.incall.CallContext
import com.welvono.fsci.R

/**
 * The labels of a call context: the user's "incoming / outgoing / missed call" texts, each with
 * its first "%s" replaced by the caller's name.
 */
object DialerTags {
    private fun label(context: Context, key: String, default: String, callContext: CallContext): String {
        // A null stored value also falls back to the default.
        val text = PreferenceManager.getDefaultSharedPreferences(context).getString(key, default) ?: default
        val name = ContactCapabilities.getDisplayName(context, callContext.contact)
        // Only the first "%s" is replaced; later ones stay as typed, and a text without one is
        // returned unchanged. For example, "Call from %s" with the name Ann gives "Call from Ann".
        val index = text.indexOf("%s")
        return if (index < 0) text else text.replaceRange(index, index + 2, name)
    }

    /**
     * Incoming and outgoing default to "%s", so by default their label is just the name.
     */
    @JvmStatic
    fun incomingLabel(context: Context, callContext: CallContext) = label(context, "stringIncomingCall", "%s", callContext)

    @JvmStatic
    fun outgoingLabel(context: Context, callContext: CallContext) = label(context, "stringOutgoingCall", "%s", callContext)

    @JvmStatic
    fun missedLabel(context: Context, callContext: CallContext) =
        label(context, "stringMissedCall", context.getString(R.string.call_missed), callContext)
}
