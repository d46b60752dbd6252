package com.welvono.fsci.view.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.contacts.cache.ContactCache
import com.welvono.fsci.testing.FakeContactsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityComposeTest {

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * 5 × 50 ms = 250 ms of looper time, with no real sleep.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** The screen opens with the bar's four actions; the first one shows the provider's contacts. */
    @Test
    fun bottomBarOpensTheContactListOfTheProvider() {
        val provider = FakeContactsProvider.install()
        // The leading '+' gives each row a normalized number.
        provider.addContact("Bob Stone", null, "+14155550123")
        provider.addContact("Ann Lee", null, "+33612345678")
        ContactCache.cacheTime = 0
        val activity = Robolectric.buildActivity(MainActivityCompose::class.java).setup().get()
        idle()
        val root = composeRoot(activity.window.decorView)!!
        fun nodes() = root.semanticsOwner.rootSemanticsNode.all()
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

        // Clickable nodes, minus the two "Add" floating buttons, are the bar's actions, left to right.
        val actions = nodes().filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null &&
                it.config.getOrNull(SemanticsProperties.ContentDescription) != listOf("Add")
        }.sortedBy { it.boundsInRoot.left }
        assertEquals(4, actions.size)
        // Before any action, the only text shown is "Settings".
        assertEquals(listOf("Settings"), texts())

        actions[0].config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val shown = texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("Contact: Ann Lee", "Contact: Bob Stone")))
        // The list shows the contact added second before the one added first, so it is not in
        // insertion order.
        assertTrue(shown.indexOf("Contact: Ann Lee") < shown.indexOf("Contact: Bob Stone"))
    }
}
