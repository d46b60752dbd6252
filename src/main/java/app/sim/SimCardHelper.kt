package app.sim

import android.annotation.SuppressLint
import android.content.Context
import android.telecom.PhoneAccountHandle
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

/** The SIM behind a call-capable phone account. */
object SimCardHelper {
    /**
     * Any exception, such as a SecurityException without the phone permission, yields null; an
     * account with no active subscription also gives null.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getSubscriptionInfo(context: Context, phoneAccount: PhoneAccountHandle): SubscriptionInfo? = try {
        val telephony = context.getSystemService(TelephonyManager::class.java)!!
        val subscriptions = context.getSystemService(SubscriptionManager::class.java)!!
        subscriptions.getActiveSubscriptionInfo(telephony.getSubscriptionId(phoneAccount))
    } catch (e: Exception) {
        null
    }
}
