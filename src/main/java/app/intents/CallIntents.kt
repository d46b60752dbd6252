package app.intents

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telecom.TelecomManager

/** Places calls through Telecom. */
object CallIntents {
    /** Calls the "tel:" target through TelecomManager, falling back to an ACTION_CALL intent. */
    @JvmStatic
    fun dial(context: Context, target: String, extras: Bundle?) {
        val uri = Uri.parse(target)
        try {
            val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            // placeCall throws SecurityException without the call permission. A null extras is
            // sent as an empty Bundle.
            telecom.placeCall(uri, extras ?: Bundle())
        } catch (e: SecurityException) {
            val intent = Intent(Intent.ACTION_CALL, uri)
            // NEW_TASK because context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (extras != null) intent.putExtras(extras)
            // ACTION_CALL needs the same permission; a failure here reaches the caller.
            context.startActivity(intent)
        }
    }
}
