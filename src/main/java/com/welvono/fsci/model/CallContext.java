/*
 * Holds everything needed to show one call screen: the call or missed-call event, the view
 * builder, the action manager, the data provider and the chosen theme. Callers fill these through
 * the setters and then call buildCallView or buildMissedCallView. Each asks the builder for a view
 * and stores it in callView. When that view contains a feature bar, it is set up with the action
 * manager and the user's preferences. updatePackageTheme picks the theme separately, from
 * per-contact or per-group preferences. getCallView and getFeatureBar read the view stored by the
 * last build.
 */
package com.welvono.fsci.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.ContactPreferenceService;
import com.welvono.fsci.controller.service.ContactService;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.service.PreferenceService;
import com.welvono.fsci.model.theme.FSCITheme;
import com.welvono.fsci.view.view.ClassicViewBuilder;
import com.welvono.fsci.view.view.ViewBuilder;
import com.welvono.fsci.view.view.featurebar.FeatureBar;

import java.util.ArrayList;

public class CallContext implements Cloneable {
    
    private CallEvent callEvent;
    
    private MissedCallEvent missedCallEvent;
    
    private ViewBuilder builder;
    
    private ActionManagerInterface actionManager;
    
    private DataProvider dataProvider;
    
    private ViewGroup callView;
    
    private CallPreEvent callPreEvent;
    
    private MissedCallPreEvent missedCallPreEvent;
    
    /**
     * Set by updatePackageTheme or setTheme; neither build method reads it.
     */
    private FSCITheme theme;

    public void buildCallView(Context context) {
        // Reset first so a previous call's view cannot survive. If no case below matches, callView
        // stays null and no feature bar is set up.
        callView = null;
        boolean showFeatureButton;
        // The type comes from CallEvent.getCallEventType, where any message makes the event an SMS
        // even if it is outgoing. Each branch logs the event to Firebase before building.
        switch (callEvent.getCallEventType()) {
        case INCOMING_CALL:
            FirebaseService.logCallEvent(context, "onIncomingCall");
            callView = builder.getIncomingCallView(context);
            break;
        case OUTGOING_CALL:
            FirebaseService.logCallEvent(context, "onOutgoingCall");
            callView = builder.getOutgoingCallView(context);
            break;
        case INCOMING_SMS:
            FirebaseService.logCallEvent(context, "onSMS");
            callView = builder.getIncomingMessageView(context);
            break;
        }

        // getFeatureBar searches the new view for R.id.feature_bar, so views without one skip this
        // block.
        if (getFeatureBar() != null) {
            // Both preferences default to true when never set, so the feature and speaker buttons
            // show unless turned off.
            showFeatureButton = PreferenceService.getBoolean(context,
                "pShowFeatureButton", true);

            boolean showSpeake = PreferenceService.getBoolean(context,
                "pShowSpeakerButton", true);

            getFeatureBar().init(actionManager, showFeatureButton, showSpeake);

        }
    }

    public void buildMissedCallView(Context context) {
        // Only the classic builder can make a missed-calls view. With any other builder, callView
        // keeps whatever the last build stored.
        if (builder instanceof ClassicViewBuilder) {
            callView = ((ClassicViewBuilder) builder).getMissedCallsView(context);
        }

        if (getFeatureBar() != null) {
            boolean showFeatureButton = PreferenceService.getBoolean(context,
                "pShowFeatureButton", true);
            // The speaker button is always hidden here, because false is passed for it.
            getFeatureBar().init(actionManager, showFeatureButton, false);
        }
    }

    /**
     * Chooses the theme in this order: the theme argument if non-null, else the contact's own
     * pContactThemeId preference, else that of the call event's priority group, else the default
     * theme. With a null contact, the unknown group in groups is checked instead, so groups must
     * be non-null then. Example: contact null and the unknown group has a theme id set, so a theme
     * built from that id is used.
     */
    public void updatePackageTheme(Context context, ContactEntity contact, ArrayList<Group> groups, FSCITheme theme) {
        if (theme != null) {
            this.theme = theme;
        } else {
            // The default is assigned first so that every branch below that finds nothing leaves
            // it in place.
            this.theme = PreferenceService.getDefaultTheme(context);
            if (contact == null) {
                for (Group group : groups) {
                    if (group.getId() == Group.UNKNOWN_ID) {
                        String packagePackage = ContactPreferenceService.getString(context, group, "pContactThemeId", null);
                        if (packagePackage != null) {
                            this.theme = new FSCITheme(packagePackage);
                            // Stops at the first unknown group that has a theme id set.
                            break;
                        }
                    }
                }
            } else {
                String packagePackage = ContactPreferenceService.getString(context, contact, "pContactThemeId", null);
                if (packagePackage != null) {
                    this.theme = new FSCITheme(packagePackage);
                } else {
                    // The group is chosen from the stored call event, not from the contact
                    // argument, so setCallEvent must have been called first.
                    Group priorityGroup = ContactService.getPriorityGroupFromGroupsForTheme(context, getCallEvent());
                    if (priorityGroup != null) {
                        packagePackage = ContactPreferenceService.getString(context, priorityGroup, "pContactThemeId", null);
                        if (packagePackage != null) {
                            this.theme = new FSCITheme(packagePackage);
                        }
                    }
                }
            }

        }

    }

    //**************************************************************************//
    //////////////////////////
    // GETTER AND SETTERS ///
    /////////////////////////
    public CallEvent getCallEvent() {
        return callEvent;
    }

    public void setCallEvent(CallEvent callEvent) {
        this.callEvent = callEvent;
    }

    public MissedCallEvent getMissedCallEvent() {
        return missedCallEvent;
    }

    public void setMissedCallEvent(MissedCallEvent missedCallEvent) {
        this.missedCallEvent = missedCallEvent;
    }

    public ViewBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(ViewBuilder builder) {
        this.builder = builder;
    }

    public ActionManagerInterface getActionManager() {
        return actionManager;
    }

    public void setActionManager(ActionManagerInterface actionManager) {
        this.actionManager = actionManager;
    }

    /**
     * False when no pre-event has been set.
     */
    public boolean isPreview() {
        boolean res = false;
        if (callPreEvent != null) {
            res = callPreEvent.isPreview();
        }
        return res;
    }
    
    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public View getCallView() {
        return callView;
    }
    
    public CallPreEvent getCallPreEvent() {
        return callPreEvent;
    }

    public void setCallPreEvent(CallPreEvent callPreEvent) {
        this.callPreEvent = callPreEvent;
    }

    public MissedCallPreEvent getMissedCallPreEvent() {
        return missedCallPreEvent;
    }

    public void setMissedCallPreEvent(MissedCallPreEvent missedCallPreEvent) {
        this.missedCallPreEvent = missedCallPreEvent;
    }
    
    /**
     * The copy shares, not copies, the action manager, builder, call event, pre-event and data
     * provider. Its callView, theme and missed-call fields start null, so getCallView returns null
     * until a build method runs on it.
     */
    @Override
    public CallContext clone() {
        CallContext clone = new CallContext();
        clone.setActionManager(getActionManager());
        clone.setBuilder(getBuilder());
        clone.setCallEvent(getCallEvent());
        clone.setCallPreEvent(getCallPreEvent());
        clone.setDataProvider(getDataProvider());
        return clone;
    }

    public FeatureBar getFeatureBar() {
      // Returns null when no view has been built or the view has no element with that id. The cast
      // assumes the element is a FeatureBar.
      return (getCallView() != null) ? (FeatureBar) getCallView().findViewById(R.id.feature_bar) : null;
    }

    public FSCITheme getTheme() {
        return theme;
    }

    public void setTheme(FSCITheme theme) {
        this.theme = theme;
    }
}
