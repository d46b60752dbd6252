package com.welvono.fsci.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.InCallAdapter
import android.telecom.ParcelableCall
import android.telecom.Phone
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import app.contacts.cache.AdHolder
import app.contacts.cache.AdLoadListener
import app.contacts.cache.BillingStatus
import app.incall2.AdInitListener
import app.registry.CallServiceRegistry
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInBillingClient
import com.android.internal.telecom.IInCallAdapter
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.navigation.NavigationView
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.MyInCallService
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCall
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun unpaidAgain() {
        BillingStatus.purchases.clear()
        BillingStatus.client = null
        BillingStatus.onPurchasesUpdated(BillingResult.newBuilder().build(), null)
        CallServiceRegistry.callContextManager.callContexts.clear()
        CallServiceRegistry.callContextManager.activeCallContext = null
        InterstitialAd.offered = null
        AdHolder.interstitialAd = null
    }

    private fun idleUntil(done: () -> Boolean) {
        // Up to 200 rounds of 50 ms looper time. It returns quietly if done never holds, so the
        // assertions that follow report the failure.
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /**
     * Advances the main looper by 20 × 50 ms = 1 s of clock time. The short real sleeps let work
     * on other threads post back.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5) }

    private fun start(intent: Intent? = null): MainActivity {
        // With the introduction marked done, the start lands on the main screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pIntroductionDone", true).commit()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun currentId(activity: MainActivity) =
        Navigation.findNavController(activity, R.id.mainNavFragment).currentDestination!!.id

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Depth-first, each parent before its children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** The premium screen's buy button: its label, whether it is enabled, its click. */
    private fun buyButton(activity: MainActivity): Triple<String, Boolean, () -> Unit> {
        // All texts of the node and its descendants, joined with ", ".
        fun label(node: SemanticsNode) = node.all().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.joinToString { it.text }
        // Throws while the premium fragment or its button is missing. idleUntil in the first test
        // catches this with runCatching.
        val node = composeRoot((activity.getCurrentFragment() as PremiumFragment).requireView())!!.semanticsOwner.rootSemanticsNode.all()
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).startsWith("Upgrade to Premium") }
        val label = label(node)
        // A button counts as enabled when it has no Disabled property.
        return Triple(label, node.config.getOrNull(SemanticsProperties.Disabled) == null,
            { node.config[SemanticsActions.OnClick].action!!.invoke(); Unit })
    }

    @Test
    fun premiumScreenListsTheStoresProductAndItsButtonStartsThePurchase() {
        val activity = start()
        val store = StandInBillingClient()
        // priceAmountMicros 4990000 is 4.99 EUR. The label shows formattedPrice as given.
        store.offerProduct("""{"productId":"premium_high","type":"inapp","title":"Premium","name":"Premium",
            "oneTimePurchaseOfferDetails":{"priceAmountMicros":4990000,"priceCurrencyCode":"EUR","formattedPrice":"4,99 €"}}""")
        BillingStatus.client = store
        activity.findViewById<NavigationView>(R.id.drawerMenu)!!.menu.performIdentifierAction(R.id.drawerPremium, 0)
        // Waits until the button exists and is enabled, which needs the product details to have
        // arrived.
        idleUntil { runCatching { buyButton(activity).second }.getOrDefault(false) }

        assertEquals(R.id.premiumFragment, currentId(activity))
        val (label, enabled, click) = buyButton(activity)
        assertEquals("Upgrade to Premium – 4,99 €", label)
        assertTrue(enabled)
        click()
        // One click starts exactly one purchase flow, for this activity.
        assertEquals(listOf(activity), store.purchaseFlows)
    }

    @Test
    fun withoutAStoreTheScreenOpenedByTheIntentStaysUnpaid() {
        // No Play Store answers the library's own client, built at start.
        val activity = start(Intent().putExtra(MainActivity.EXTRA_ACTION, MainActivity.ACTION_PREMIUM))
        settle()

        assertEquals(R.id.premiumFragment, currentId(activity))
        // Without product details the label carries no price and the button stays disabled.
        assertEquals("Upgrade to Premium" to false, buyButton(activity).let { it.first to it.second })
        assertNotEquals(BillingStatus.Status.Premium, BillingStatus.getStatus())
    }

    /** A ringing call from a number reaches the call screen; it then ends and the screen is told to stop. */
    private fun callThatEnds(): Pair<IncallActivity, Intent> {
        // Every request to Telecom is answered with null and not recorded.
        val binder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, _, _ -> null }
        val adapter = ReflectionHelpers.callConstructor(InCallAdapter::class.java, ClassParameter.from(IInCallAdapter::class.java, binder))
        val call = ReflectionHelpers.callConstructor(Call::class.java, ClassParameter.from(Phone::class.java, null),
            ClassParameter.from(String::class.java, "call1"), ClassParameter.from(InCallAdapter::class.java, adapter),
            ClassParameter.from(String::class.java, app.packageName), ClassParameter.from(Int::class.javaPrimitiveType, 35))
        val details = ParcelableCall.ParcelableCallBuilder().setId("call1").setState(Call.STATE_RINGING)
            .setHandle(Uri.fromParts("tel", "+14155550123", null)).setChildCallIds(ArrayList())
            .setConferenceableCallIds(ArrayList()).createParcelableCall()
        val shadow = Shadow.extract<ShadowCall>(call)
        shadow.setDetails(Call.Details.createFromParcelableCall(details))
        shadow.setState(Call.STATE_RINGING)
        // Adding the call makes the service start the call screen. The screen is built from that
        // started intent.
        Robolectric.setupService(MyInCallService::class.java).onCallAdded(call)
        val screen = Robolectric.buildActivity(IncallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The ads SDK, which the call screen initialises, reports that it is ready.
        AdInitListener(screen).onInitializationComplete { emptyMap() }
        settle()
        // Ringing, then active, then disconnected. The screen's stop intent is the next activity
        // start, taken at return.
        shadow.triggerStateChanged(Call.STATE_ACTIVE)
        shadow.triggerStateChanged(Call.STATE_DISCONNECTED)
        return screen to shadowOf(app).nextStartedActivity
    }

    /**
     * JUnit makes a new instance for each test, so the count starts at 0 in every test.
     */
    private var shown = 0
    private val ad = object : InterstitialAd() {
        override fun show(activity: Activity) { shown++ }
    }

    @Test
    fun anUnpaidUserSeesTheInterstitialAfterACall() {
        FakeContactsProvider.install()
        // The listener receives the ad as if the ads SDK had loaded it, so AdHolder holds it.
        AdLoadListener().onAdLoaded(ad)
        val (screen, stop) = callThatEnds()
        screen.handleIntent(stop)
        assertEquals(1, shown)
    }

    /** Play reports the completed purchase of the premium product. */
    private fun pay() {
        val store = StandInBillingClient()
        BillingStatus.client = store
        // BillingStatus is the listener of the connection, made before the purchase is reported.
        store.startConnection(BillingStatus)
        // Response OK with purchaseState 0 reports a completed purchase of premium_high.
        BillingStatus.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(Purchase("""{"productId":"premium_high","purchaseState":0,"purchaseToken":"t"}""", "")))
    }

    @Test
    fun onceTheAdsStartAnUnpaidUsersInterstitialIsRequestedAndKeptAPaidUsersIsNot() {
        InterstitialAd.offered = ad
        InterstitialAd.requests.clear()
        // The ads SDK, which the main screen starts, reports that it is ready.
        start().onInitializationComplete { emptyMap() }
        // (The served SDK may also answer an earlier start on its own, in the background.)
        assertTrue(InterstitialAd.requests.isNotEmpty())
        // The unpaid user's ad is the offered one and is kept.
        assertSame(ad, AdHolder.interstitialAd)

        // Emptied so that the null check below sees only what the paid start does.
        AdHolder.interstitialAd = null
        pay()
        InterstitialAd.requests.clear()
        start().onInitializationComplete { emptyMap() }
        // Once paid, the start requests no ad and keeps none.
        assertTrue(InterstitialAd.requests.isEmpty())
        assertNull(AdHolder.interstitialAd)
    }

    @Test
    fun aPaidUserSeesNoInterstitialAndTheUnlockedSettingsShortcut() {
        FakeContactsProvider.install()
        AdLoadListener().onAdLoaded(ad)
        pay()
        val (screen, stop) = callThatEnds()
        screen.handleIntent(stop)
        // The ad is loaded but never shown to a paid user.
        assertEquals(0, shown)

        val activity = start()
        activity.findViewById<NavigationView>(R.id.drawerMenu)!!.menu.performIdentifierAction(R.id.drawerSettings, 0)
        settle()
        // For a paid user the button on the settings screen opens settingsMainFragment.
        activity.getFab().performClick()
        settle()
        assertEquals(R.id.settingsMainFragment, currentId(activity))
    }
}
