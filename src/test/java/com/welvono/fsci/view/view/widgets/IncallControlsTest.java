package com.welvono.fsci.view.view.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import app.incall.CallContext;
import app.contacts.cache.OverlayController;
import app.registry.CallServiceRegistry;
import app.welnevan.CallIconButton;
import app.welnevan.CallStatusIconView;
import app.welnevan.ConferenceButton;
import app.welnevan.MuteToggleView;
import app.welnevan.SmsButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import buttons.ActionOneButton;
import buttons.ActionThirteenButton;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.MyInCallService;
import com.welvono.fsci.testing.FakeContactsProvider;
import com.welvono.fsci.view.IncallActivity;
import com.welvono.fsci.view.view.widgets.incall.IncallDialKey;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import tasks.CallViewRefreshTask;

/** The in-call controls of the call screen, with a call handed in by MyInCallService. */
@RunWith(RobolectricTestRunner.class)
public class IncallControlsTest {
    private Context context;
    private MyInCallService service;
    private IncallActivity activity;
    private Call call;
    /** What the call asked Telecom to do, with its arguments: "holdCall", "playDtmfTone 5" ... */
    private final List<String> telecom = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FakeContactsProvider.install().addContact("Ann Lee", null, "+33612345678");
    }

    @After
    public void tearDown() {
        // The registry is static, so clearing it keeps this test's calls out of the next one.
        CallServiceRegistry.callContextManager.getCallContexts().clear();
        CallServiceRegistry.callContextManager.setActiveCallContext(null);
    }

    /** A ringing call from Ann is handed to the service, which brings up the call screen. */
    private void ringingCallOnScreen(List<String> cannedResponses) {
        // Every call on the proxy is recorded as its method name plus its arguments from the
        // second on. So hold records "holdCall", and merging records "conference call2".
        Object binder = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.android.internal.telecom.IInCallAdapter.class},
                (proxy, method, args) -> {
                    StringBuilder s = new StringBuilder(method.getName());
                    for (int i = 1; args != null && i < args.length; i++) s.append(' ').append(args[i]);
                    telecom.add(s.toString());
                    return null;
                });
        // The InCallAdapter constructor is not public, so it is called through reflection with the
        // proxy as its binder.
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class,
                ClassParameter.from(com.android.internal.telecom.IInCallAdapter.class, binder));
        call = newCall("call1", adapter);
        ParcelableCall parcelable = new ParcelableCall.ParcelableCallBuilder().setId("call1")
                .setState(Call.STATE_RINGING).setHandle(Uri.fromParts("tel", "+33612345678", null))
                .setChildCallIds(new ArrayList<>()).setConferenceableCallIds(new ArrayList<>()).createParcelableCall();
        ShadowCall shadow = Shadow.extract(call);
        shadow.setDetails(Call.Details.createFromParcelableCall(parcelable));
        shadow.setState(Call.STATE_RINGING);
        // Null is what answeredCallButtons passes; a list gives the call its canned replies.
        ReflectionHelpers.setField(call, "mCannedTextResponses", cannedResponses);
        service = Robolectric.setupService(MyInCallService.class);
        service.onCallAdded(call);
        // onCallAdded starts the call screen. Robolectric only records that intent, so the
        // activity is built from it here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(IncallActivity.class, started).setup().get();
    }

    private Call newCall(String id, InCallAdapter adapter) {
        // The Call constructor is not public either. Both calls share one adapter, so both record
        // into telecom.
        return ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, null), ClassParameter.from(String.class, id),
                ClassParameter.from(InCallAdapter.class, adapter), ClassParameter.from(String.class, context.getPackageName()),
                ClassParameter.from(int.class, 35));
    }

    /** The call is answered and Telecom reports it active: the button bar shows. */
    private ViewGroup answeredCallButtons() {
        ringingCallOnScreen(null);
        activity.findViewById(R.id.answerButton).performClick();
        ShadowCall shadow = Shadow.extract(call);
        // Answering only sends answerCall; nothing moves the call on here. So the state is set to
        // active by hand and listeners are told of it.
        shadow.setState(Call.STATE_ACTIVE);
        shadow.triggerStateChanged(Call.STATE_ACTIVE);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = activity.findViewById(R.id.incallButtons);
        assertEquals(View.VISIBLE, bar.getVisibility());
        return bar;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (type.isInstance(v)) return (T) v;
            if (v instanceof ViewGroup) {
                T found = find((ViewGroup) v, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static IncallDialKey findKey(ViewGroup root, String digit) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // Keys are matched by their title text.
            if (v instanceof IncallDialKey && ((IncallDialKey) v).getTitle().equals(digit)) return (IncallDialKey) v;
            if (v instanceof ViewGroup) {
                IncallDialKey found = findKey((ViewGroup) v, digit);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void muteSpeakerHoldAndDialPadActOnTheCall() {
        ViewGroup bar = answeredCallButtons();
        // Starts on the earpiece, so the speaker click below is a change of route.
        service.setAudioRoute(CallAudioState.ROUTE_EARPIECE);

        // The screen's one-second tick counts the active call's duration.
        CallContext callContext = CallServiceRegistry.callContextManager.getActiveCallContext();
        // Runs one tick directly instead of waiting a second.
        new CallViewRefreshTask(callContext.getCallView()).run();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneCallDuration duration = find(callContext.getCallView(), PhoneCallDuration.class);
        long ms = callContext.getCreatedTime();
        assertTrue(ms >= 1000);
        // Formats as mm:ss, e.g. 65000 ms gives "01:05".
        assertEquals(String.format("%02d:%02d", ms / 60000, ms / 1000 % 60), duration.getText().toString());

        find(bar, MuteToggleView.class).performClick();
        assertTrue(service.getCallAudioState().isMuted());

        find(bar, ActionOneButton.class).performClick();
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());

        find(bar, CallStatusIconView.class).performClick();
        assertEquals("holdCall", telecom.get(telecom.size() - 1));

        // A second call that can be merged: the conference button merges it into this one.
        List<Call> conferenceable = ReflectionHelpers.getField(call, "mConferenceableCalls");
        // call2 is added through the internal list. The merge is recorded as "conference" with
        // call2's id.
        conferenceable.add(newCall("call2", ReflectionHelpers.getField(call, "mInCallAdapter")));
        find(bar, ConferenceButton.class).performClick();
        assertEquals("conference call2", telecom.get(telecom.size() - 1));

        find(bar, CallIconButton.class).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.incallDialpad).getVisibility());
        IncallDialKey five = findKey(activity.findViewById(R.id.incallDialpad), "5");
        long now = SystemClock.uptimeMillis();
        // Touch down starts the DTMF tone for the key and touch up stops it. The digit also shows
        // in the title.
        five.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("playDtmfTone 5", telecom.get(telecom.size() - 1));
        five.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("stopDtmfTone", telecom.get(telecom.size() - 1));
        assertEquals("5", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void buttonBarFollowsTheSavedOrderAndSendTextOpensMessaging() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pIncallButtons", "[{\"id\":12},{\"id\":7}]").commit();
        ViewGroup bar = answeredCallButtons();
        assertEquals(2, bar.getChildCount());
        assertTrue(bar.getChildAt(0) instanceof SmsButton);
        assertTrue(bar.getChildAt(1) instanceof MuteToggleView);

        bar.getChildAt(0).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.fromParts("sms", "+33612345678", null), sms.getData());
    }

    @Test
    public void proximitySpeakerGoesOutWhenTheSpeakerIsChosen() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pIncallButtons", "[{\"id\":1},{\"id\":13}]").commit();
        ViewGroup bar = answeredCallButtons();
        View proximity = find(bar, ActionThirteenButton.class);
        proximity.performClick();
        assertTrue(proximity.isActivated());
        // Choosing the speaker turns the proximity button off.
        find(bar, ActionOneButton.class).performClick();
        assertFalse(proximity.isActivated());
    }

    @Test
    public void theBubblesCancelTargetShowsAgainOnTheNextMinimize() {
        answeredCallButtons();
        OverlayController bubble = CallServiceRegistry.overlayService;
        // Runs twice because the cancel target must show again on the second minimize, not only
        // the first.
        for (int minimized = 0; minimized < 2; minimized++) {
            bubble.showOverlay(context);
            bubble.showCancelOverlay(context);
            assertEquals(View.VISIBLE, bubble.cancelView.getVisibility());
            bubble.removeOverlays(context);
        }
    }

    @Test
    public void swipeAnswerModeAnswersOnTheLeftPage() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pAnswerMethod3", "Slide").commit();
        ringingCallOnScreen(null);
        ViewPager pager = find(CallServiceRegistry.callContextManager.getActiveCallContext().getCallView(), CallViewPager.class);
        // In Slide mode the pager starts on page 1. Moving to page 0 answers the call.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        assertEquals("answerCall 0", telecom.get(telecom.size() - 1));
    }

    @Test
    public void cannedReplyRejectsTheCallWithItsText() {
        ringingCallOnScreen(Arrays.asList("Can't talk now", "I'll call you back"));
        // A long press on the cancel button opens the list of canned replies.
        activity.findViewById(R.id.cancelButton).performLongClick();
        RecyclerView replies = activity.findViewById(R.id.canned_responses);
        assertEquals(View.VISIBLE, replies.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // On a small screen the second reply is reached by scrolling the list.
        replies.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        replies.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The reply rejects the call and carries the chosen text.
        assertEquals("rejectCall true I'll call you back", telecom.get(telecom.size() - 1));
    }
}
