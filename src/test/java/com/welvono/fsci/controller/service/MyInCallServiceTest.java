package com.welvono.fsci.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telecom.Call;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import app.registry.CallServiceRegistry;
import com.welvono.fsci.R;
import com.welvono.fsci.model.history.FSCIDatabase;
import com.welvono.fsci.model.history.HistoryPack;
import com.welvono.fsci.model.history.HistoryPackRepository;
import com.welvono.fsci.model.history.PhoneCallHistory;
import android.app.NotificationManager;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import com.welvono.fsci.testing.FakeContactsProvider;
import com.welvono.fsci.testing.RingingCalls;
import com.welvono.fsci.view.IncallActivity;
import com.welvono.fsci.view.main.PreviewActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyInCallServiceTest {
    private Context context;
    private FakeContactsProvider contacts;
    /** What the call asked Telecom to do: "answerCall", "rejectCall", "disconnectCall". */
    private final List<String> telecom = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        contacts = FakeContactsProvider.install();
        // Known contacts' numbers stay visible, so the contactPhone assertion can see digits.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pHidePhoneNumberForKnownContacts", false).commit();
    }

    @After
    public void tearDown() {
        // The registry is static and outlives a test; leftover contexts would break the emptiness
        // check in blockedContactIsRejectedOnArrival.
        CallServiceRegistry.callContextManager.getCallContexts().clear();
        CallServiceRegistry.callContextManager.setActiveCallContext(null);
    }

    /** A call in the given state from the number, whose requests to Telecom are recorded. */
    private Call ringingCall(String number) {
        // Each request to Telecom is appended to telecom, so its last entry is the latest action.
        return RingingCalls.ringing(context.getPackageName(), number, telecom);
    }

    /** The service hands the call to the manager, which starts the call screen; it is brought up. */
    private IncallActivity callScreen(Call call) {
        MyInCallService service = Robolectric.setupService(MyInCallService.class);
        service.onCallAdded(call);
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncallActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(IncallActivity.class, started).setup().get();
    }

    /** The newest stored call record once it satisfies done (Room is read off the main thread). */
    private static HistoryPack latestRecord(HistoryPackRepository repo, Predicate<HistoryPack> done) throws Exception {
        Callable<HistoryPack> read = repo::getLatestPack;
        HistoryPack pack = Executors.newSingleThreadExecutor().submit(read).get();
        // Polls every 50 ms for up to 5 s; on timeout it returns the last pack read, which may be
        // null or not yet satisfy done.
        for (long end = System.currentTimeMillis() + 5000; (pack == null || !done.test(pack)) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            pack = Executors.newSingleThreadExecutor().submit(read).get();
        }
        return pack;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingCallOfKnownContactShowsItsThemedScreenAnswerAndEnd() throws Exception {
        long ann = contacts.addContact("Ann Lee", null, "+33612345678");
        // Clears the database singleton, so this test writes to a fresh database, not one left by
        // an earlier test.
        ReflectionHelpers.setStaticField(FSCIDatabase.class, "INSTANCE", null);
        HistoryPackRepository repo = new HistoryPackRepository(RuntimeEnvironment.getApplication());
        Call call = ringingCall("+33612345678");
        IncallActivity activity = callScreen(call);

        // The call is written to the history as a new record holding this incoming call.
        PhoneCallHistory recorded = latestRecord(repo, pack -> "+33612345678".equals(pack.getHistory().get(0).getPhoneNumber())).getHistory().get(0);
        assertEquals(ann, recorded.getContactId());
        assertEquals("+33612345678", recorded.getPhoneNumber());
        assertTrue(recorded.getIncoming());

        assertEquals("Ann Lee", text(activity, R.id.contactName));
        // The screen may format the number, so only digits are compared, and only the part after
        // the country code.
        assertTrue(text(activity, R.id.contactPhone).replaceAll("[^0-9]", "").endsWith("612345678"));
        View answer = activity.findViewById(R.id.answerButton);
        assertEquals(View.VISIBLE, answer.getVisibility());

        answer.performClick();
        assertEquals("answerCall", telecom.get(telecom.size() - 1));

        // Telecom reports the call active, then ended: the last context closes and the screen finishes.
        ShadowCall shadow = Shadow.extract(call);
        // ACTIVE before DISCONNECTED marks the call as answered, which getWasActive checks below.
        shadow.triggerStateChanged(Call.STATE_ACTIVE);
        shadow.triggerStateChanged(Call.STATE_DISCONNECTED);
        // The screen is told to close by a new start carrying ACTION_STOP; handleIntent is called
        // here to deliver it.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ACTION_STOP", stop.getAction());
        activity.handleIntent(stop);
        assertTrue(activity.isFinishing());
        assertNull(CallServiceRegistry.callContextManager.getActiveCallContext());
        // Ending the call closes its history entry with an end time, as an answered call.
        PhoneCallHistory ended = latestRecord(repo, pack -> pack.getHistory().get(0).getEndDateTime() > 0).getHistory().get(0);
        assertTrue(ended.getEndDateTime() > 0);
        assertTrue(ended.getWasActive());
    }

    @Test
    public void callStripLeavesTheShownCallersNameUncovered() {
        contacts.addContact("Ann Lee", null, "+33611223344");
        contacts.addContact("Alexandra Montgomery-Smith", null, "+14155550188");
        Call ann = ringingCall("+33611223344");
        IncallActivity activity = callScreen(ann);
        // Answering first makes the second call a separate context beside an active one.
        activity.findViewById(R.id.answerButton).performClick();
        ((ShadowCall) Shadow.extract(ann)).triggerStateChanged(Call.STATE_ACTIVE);
        // A second call rings; its item in the call strip switches the screen to it.
        Robolectric.setupService(MyInCallService.class).onCallAdded(ringingCall("+14155550188"));
        // The second call's start intent is handed to the open screen directly.
        activity.handleIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Idling lets the strip rebuild with the new context before child 1 is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup strip = activity.findViewById(R.id.callContexts);
        // Child 1 is the second call, since the strip follows arrival order.
        strip.getChildAt(1).performClick();
        activity.handleIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Alexandra Montgomery-Smith", text(activity, R.id.contactName));
        int[] stripAt = new int[2], nameAt = new int[2];
        strip.getLocationInWindow(stripAt);
        activity.findViewById(R.id.contactName).getLocationInWindow(nameAt);
        // The name's top must sit at or below the strip's bottom edge; the long name makes any
        // overlap show.
        assertTrue(nameAt[1] >= stripAt[1] + strip.getHeight());
    }

    @Test
    public void declineRejectsTheRingingCallAndStoresItAsNotAnswered() throws Exception {
        contacts.addContact("Bob Stone", null, "+14155550123");
        ReflectionHelpers.setStaticField(FSCIDatabase.class, "INSTANCE", null);
        HistoryPackRepository repo = new HistoryPackRepository(RuntimeEnvironment.getApplication());
        Call call = ringingCall("+14155550123");
        IncallActivity activity = callScreen(call);
        activity.findViewById(R.id.cancelButton).performClick();
        assertEquals("rejectCall", telecom.get(telecom.size() - 1));

        ((ShadowCall) Shadow.extract(call)).triggerStateChanged(Call.STATE_DISCONNECTED);
        // The call never went ACTIVE, so its record must end with getWasActive false.
        PhoneCallHistory ended = latestRecord(repo, pack -> pack.getHistory().get(0).getEndDateTime() > 0).getHistory().get(0);
        assertEquals("+14155550123", ended.getPhoneNumber());
        assertFalse(ended.getWasActive());
    }

    @Test
    public void blockedContactIsRejectedOnArrival() {
        long id = contacts.addContact("Spam Caller", null, "+14155550999");
        // The block flag key is the contact id followed by "blocked", e.g. "42blocked" for id 42.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(id + "blocked", true).commit();
        MyInCallService service = Robolectric.setupService(MyInCallService.class);
        service.onCallAdded(ringingCall("+14155550999"));
        // The rejection must be the first request made for the call.
        assertEquals("rejectCall", telecom.get(0));
        // No call screen, no notification, no call context.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A blocked call must leave no notification behind.
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(CallServiceRegistry.callContextManager.getCallContexts().isEmpty());
    }

    @Test
    public void previewShowsTheContactsCallScreenWithoutButtons() {
        long id = contacts.addContact("Ann Lee", null, "+33612345678");
        Intent intent = new Intent(context, PreviewActivity.class)
                .putExtra("EXTRA_CONTACT_TYPE", 0).putExtra("EXTRA_CONTACT_ID", id);
        // Contact type 0 with the contact's id; the preview hides both call buttons.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals("Ann Lee", text(activity, R.id.contactName));
        assertEquals(View.GONE, activity.findViewById(R.id.answerButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cancelButton).getVisibility());
    }

    @Test
    public void reversedButtonsPutAnswerLeftOfDecline() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pButtonReversed", true).commit();
        IncallActivity activity = callScreen(ringingCall("+14155550123"));
        int[] answer = new int[2];
        int[] decline = new int[2];
        activity.findViewById(R.id.answerButton).getLocationOnScreen(answer);
        activity.findViewById(R.id.cancelButton).getLocationOnScreen(decline);
        // Compared by left edge on screen: answer's x must be smaller than decline's.
        assertTrue(answer[0] < decline[0]);
    }

    @Test
    public void imageButtonsShowTheChosenIconPackAndAnswer() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pAnswerMethod3", "WithImageButton").putString("pDesignIconPack", "BoldIconPack").commit();
        IncallActivity activity = callScreen(ringingCall("+14155550123"));
        ImageView answer = activity.findViewById(R.id.answerButton);
        ImageView decline = activity.findViewById(R.id.cancelButton);
        // getCreatedFromResId checks the exact drawable resource, so a fallback icon would fail.
        assertEquals(R.drawable.iconpack_bold_answer, shadowOf(answer.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.iconpack_bold_reject, shadowOf(decline.getDrawable()).getCreatedFromResId());
        answer.performClick();
        assertEquals("answerCall", telecom.get(telecom.size() - 1));
    }
}
