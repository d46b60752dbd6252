package contactdetail

import android.content.Context
import android.os.Build
import android.telephony.SubscriptionInfo
import android.view.View
import android.widget.AdapterView
import androidx.preference.PreferenceManager
import app.avatar.AvatarSource

/**
 * Stores the SIM chosen in the detail's spinner as the contact's "pContactSimCardId" (cardId from
 * Android Q, else iccId); position 0, "always ask", removes it.
 */
class SimSelectionListener(
    private val context: Context,
    private val contact: AvatarSource,
    private val subscriptionInfoList: List<SubscriptionInfo>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // Position 0 is "always ask", so SIM n of the list sits at position n + 1.
        if (position == 0) {
            editor.remove(contact.prefixedKey("pContactSimCardId"))
        } else {
            val info = subscriptionInfoList[position - 1]
            // The stored form depends on the platform version: the card id as decimal text from Q,
            // the iccId before.
            val simId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) info.cardId.toString() else info.iccId
            editor.putString(contact.prefixedKey("pContactSimCardId"), simId)
        }
        // commit writes every selection at once.
        editor.commit()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
