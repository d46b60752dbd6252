/*
 * Assembles the CallContext objects used to build call screens, with one path for incoming and
 * outgoing calls and one for missed calls. Each path stores the pre-event and the event derived
 * from it. It then attaches a data provider, a LocalActionManager and a ClassicViewBuilder, in
 * that order, each constructed with the context being filled. The call path also resolves a theme,
 * which it drops when loading it from JSON fails.
 */
package com.welvono.fsci.controller.service;

import android.content.Context;

import com.welvono.fsci.controller.ActionManager.LocalActionManager;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.model.CallEvent;
import com.welvono.fsci.model.CallPreEvent;
import com.welvono.fsci.model.MissedCallPreEvent;
import com.welvono.fsci.view.view.ClassicCallDataProvider;
import com.welvono.fsci.view.view.ClassicMissedCallDataProvider;
import com.welvono.fsci.view.view.ClassicViewBuilder;

public class ViewService {

    /**
     * Init the callContext object for incoming and outgoing calls.
     * @param context
     * @param taskPreEvent
     * @return fully declare callContext
     */
    public static CallContext createCallContextFromCallPreEvent(Context context, CallPreEvent taskPreEvent) {
        // Delegates with debugMode set to false.
        return createCallContextFromCallPreEvent(context, taskPreEvent, false);
    }

    /**
     * Init the callContext object for incoming and outgoing calls.
     * @param context
     * @param taskPreEvent
     * @param debugMode unused
     * @return fully declare callContext
     */
    public static CallContext createCallContextFromCallPreEvent(Context context, CallPreEvent taskPreEvent, boolean debugMode) {
        // The event is derived once and reused below for the contact and groups.
        CallEvent callEvent = taskPreEvent.getCallEvent(context);

        CallContext callContext = new CallContext();
        callContext.setCallPreEvent(taskPreEvent);
        callContext.setCallEvent(callEvent);
        // The pre-event's theme is set first. updatePackageTheme then receives the contact, the
        // groups and that same theme.
        callContext.setTheme(taskPreEvent.getTheme());
        callContext.updatePackageTheme( context,
                                        callEvent.getContact(),
                                        callEvent.getGroups(),
                                        taskPreEvent.getTheme());

        // If the theme fails to load, it is set to null instead of the error being thrown, so
        // later steps see no theme.
        if (callContext.getTheme() != null) {
            try {
                callContext.getTheme().loadFromJson(context);
            } catch (Exception e) {
                callContext.setTheme(null);
            }
        }

        // The provider, action manager and builder are created last, after the event and theme are
        // already set on callContext.
        callContext.setDataProvider(new ClassicCallDataProvider(context, callContext));
        callContext.setActionManager(new LocalActionManager(context, callContext));
        callContext.setBuilder(new ClassicViewBuilder(callContext));
        return callContext;
    }

    /**
     * The missed-call path sets only the missed-call fields; it sets no theme and no CallEvent.
     */
    public static CallContext createCallContextFromMissedCallPreEvent(Context context, MissedCallPreEvent missedCallPreEvent) {
        CallContext callContext = new CallContext();
        callContext.setMissedCallPreEvent(missedCallPreEvent);
        callContext.setMissedCallEvent(missedCallPreEvent.getMissedCallEvent(context));

        callContext.setDataProvider(new ClassicMissedCallDataProvider(context, callContext));
        callContext.setActionManager(new LocalActionManager(context, callContext));
        callContext.setBuilder(new ClassicViewBuilder(callContext));
        return callContext;
    }
}
