package app.contacts.cache

import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.welvono.fsci.view.JUnitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentRequestActionTest {
    @Test
    fun consentUpdateAnswersNotRequiredSoAdsMayBeRequested() {
        val activity = Robolectric.buildActivity(JUnitActivity::class.java).setup().get()
        var done = false
        // As the startup flow does: keep the consent information, then request an update.
        val information = UserMessagingPlatform.getConsentInformation(activity)
        // Stored before the request, so the action can read the status through AdHolder when the
        // update completes.
        AdHolder.consentInformation = information
        information.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(),
            ConsentRequestAction(activity) { done = true }, { fail(it.message) })

        assertEquals(ConsentStatus.NOT_REQUIRED, information.consentStatus)
        assertTrue(ConsentState.consentGiven)
        // No looper is idled, so the success callback has run by the time requestConsentInfoUpdate
        // returns.
        assertTrue(done)
    }
}
