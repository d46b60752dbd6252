package com.welvono.fsci.testing;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Telecom calls for tests that hand a call to MyInCallService. */
public final class RingingCalls {
    private RingingCalls() {}

    /** A ringing call from the number; its requests to Telecom ("answerCall", "rejectCall", ...) go to telecom. */
    public static Call ringing(String packageName, String number, List<String> telecom) {
        // The proxy stands in for Telecom's binder. It records each method name in call order and
        // returns null for every call.
        Object binder = Proxy.newProxyInstance(RingingCalls.class.getClassLoader(),
                new Class<?>[] {com.android.internal.telecom.IInCallAdapter.class},
                (proxy, method, args) -> {
                    telecom.add(method.getName());
                    return null;
                });
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class,
                ClassParameter.from(com.android.internal.telecom.IInCallAdapter.class, binder));
        // Call is built through its hidden constructor. The id "call1" must match the id of the
        // ParcelableCall below.
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, null), ClassParameter.from(String.class, "call1"),
                ClassParameter.from(InCallAdapter.class, adapter), ClassParameter.from(String.class, packageName),
                ClassParameter.from(int.class, 35));
        ParcelableCall parcelable = new ParcelableCall.ParcelableCallBuilder().setId("call1")
                .setState(Call.STATE_RINGING).setHandle(Uri.fromParts("tel", number, null))
                .setChildCallIds(new ArrayList<>()).setConferenceableCallIds(new ArrayList<>()).createParcelableCall();
        // Details and state are set on the shadow, so the call reports ringing and a tel: handle
        // for the number.
        ShadowCall shadow = Shadow.extract(call);
        shadow.setDetails(Call.Details.createFromParcelableCall(parcelable));
        shadow.setState(Call.STATE_RINGING);
        return call;
    }
}
