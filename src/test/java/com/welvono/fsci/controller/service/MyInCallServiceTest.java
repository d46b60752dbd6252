package com.welvono.fsci.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.view.View;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import app.registry.CallServiceRegistry;
import com.welvono.fsci.R;
import com.welvono.fsci.testing.FakeContactsProvider;
import com.welvono.fsci.view.IncallActivity;
import com.welvono.fsci.view.main.PreviewActivity;
import java.lang.reflect.Proxy;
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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pHidePhoneNumberForKnownContacts", false).commit();
    }

    @After
    public void tearDown() {
        CallServiceRegistry.callContextManager.getCallContexts().clear();
        CallServiceRegistry.callContextManager.setActiveCallContext(null);
    }

    /** A call in the given state from the number, whose requests to Telecom are recorded. */
    private Call ringingCall(String number) {
        Object binder = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.android.internal.telecom.IInCallAdapter.class},
                (proxy, method, args) -> {
                    telecom.add(method.getName());
                    return null;
                });
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class,
                ClassParameter.from(com.android.internal.telecom.IInCallAdapter.class, binder));
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, null), ClassParameter.from(String.class, "call1"),
                ClassParameter.from(InCallAdapter.class, adapter), ClassParameter.from(String.class, context.getPackageName()),
                ClassParameter.from(int.class, 35));
        ParcelableCall parcelable = new ParcelableCall.ParcelableCallBuilder().setId("call1")
                .setState(Call.STATE_RINGING).setHandle(Uri.fromParts("tel", number, null))
                .setChildCallIds(new ArrayList<>()).setConferenceableCallIds(new ArrayList<>()).createParcelableCall();
        ShadowCall shadow = Shadow.extract(call);
        shadow.setDetails(Call.Details.createFromParcelableCall(parcelable));
        shadow.setState(Call.STATE_RINGING);
        return call;
    }

    /** The service hands the call to the manager, which starts the call screen; it is brought up. */
    private IncallActivity callScreen(Call call) {
        MyInCallService service = Robolectric.setupService(MyInCallService.class);
        service.onCallAdded(call);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncallActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(IncallActivity.class, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingCallOfKnownContactShowsItsThemedScreenAnswerAndEnd() {
        contacts.addContact("Ann Lee", null, "+33612345678");
        Call call = ringingCall("+33612345678");
        IncallActivity activity = callScreen(call);

        assertEquals("Ann Lee", text(activity, R.id.contactName));
        assertTrue(text(activity, R.id.contactPhone).replaceAll("[^0-9]", "").endsWith("612345678"));
        View answer = activity.findViewById(R.id.answerButton);
        assertEquals(View.VISIBLE, answer.getVisibility());

        answer.performClick();
        assertEquals("answerCall", telecom.get(telecom.size() - 1));

        // Telecom reports the call active, then ended: the last context closes and the screen finishes.
        ShadowCall shadow = Shadow.extract(call);
        shadow.triggerStateChanged(Call.STATE_ACTIVE);
        shadow.triggerStateChanged(Call.STATE_DISCONNECTED);
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ACTION_STOP", stop.getAction());
        activity.handleIntent(stop);
        assertTrue(activity.isFinishing());
        assertNull(CallServiceRegistry.callContextManager.getActiveCallContext());
    }

    @Test
    public void declineRejectsTheRingingCall() {
        contacts.addContact("Bob Stone", null, "+14155550123");
        IncallActivity activity = callScreen(ringingCall("+14155550123"));
        activity.findViewById(R.id.cancelButton).performClick();
        assertEquals("rejectCall", telecom.get(telecom.size() - 1));
    }

    @Test
    public void blockedContactIsRejectedOnArrival() {
        long id = contacts.addContact("Spam Caller", null, "+14155550999");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(id + "blocked", true).commit();
        MyInCallService service = Robolectric.setupService(MyInCallService.class);
        service.onCallAdded(ringingCall("+14155550999"));
        assertEquals("rejectCall", telecom.get(0));
    }

    @Test
    public void previewShowsTheContactsCallScreenWithoutButtons() {
        long id = contacts.addContact("Ann Lee", null, "+33612345678");
        Intent intent = new Intent(context, PreviewActivity.class)
                .putExtra("EXTRA_CONTACT_TYPE", 0).putExtra("EXTRA_CONTACT_ID", id);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals("Ann Lee", text(activity, R.id.contactName));
        assertEquals(View.GONE, activity.findViewById(R.id.answerButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cancelButton).getVisibility());
    }
}
