/*
 * Keeps the one overlay for incoming, outgoing and missed calls in a static CallContext. Each
 * showView removes the current overlay with hideView, builds a new context through ViewService,
 * builds its view and hands it to ThemeTool for display, then may ask for an HD contact picture.
 * hideView takes the view off the WindowManager and clears the context, while
 * hideViewWithAnimation only starts the layout's close animation.
 */
package com.welvono.fsci.controller.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.ThemeTool;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.model.CallPreEvent;
import com.welvono.fsci.model.MiniContact;
import com.welvono.fsci.model.MissedCallPreEvent;
import com.welvono.fsci.view.view.CallViewLayout;

public class FSCIWindowServiceDialog {
    /**
     * The overlay currently shown, or null; showView replaces it, hideView clears it and
     * setCallContext sets it directly.
     */
    private static CallContext callContext = null;

    /**
     * Restores visible system UI, removes the view and clears the field; removeView errors, such
     * as for a view that is not attached, are ignored. A context that has no view is left in
     * place.
     */
    public static void hideView(Context context) {
        LOG.i("hideView");
        if (callContext != null) {
            if (callContext.getCallView() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    callContext.getCallView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                try {
                    final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(callContext.getCallView());
                } catch (Exception e) {
                }
                callContext = null;
            }

        }
    }

    /**
     * Only starts the close animation; it neither removes the view nor clears the field itself.
     */
    public static void hideViewWithAnimation(Context context) {
        LOG.i("hideView");
        if (callContext != null) {
            if (callContext.getCallView() != null) {
                CallViewLayout callViewLayout = (CallViewLayout) callContext.getCallView();
                callViewLayout.startCloseAnimation(context);


            }

        }
    }

    /**
     * Every exception, from hiding, creating, building or displaying, is swallowed, so a failure
     * shows nothing and reports nothing.
     */
    public static void showView(Context context, MissedCallPreEvent missedCallPreEvent) {
        try {
            hideView(context);
        } catch (Exception e) {

        }
        try {


            callContext = ViewService.createCallContextFromMissedCallPreEvent(context, missedCallPreEvent);
            callContext.buildMissedCallView(context);
            displayCallView(context, callContext);
        } catch (Exception e) {
        }
    }

    private static void displayCallView(Context context, CallContext callContext) {
        ThemeTool.setSystemUiVisibilityForView(callContext.getCallView());

        if (callContext != null && callContext.getCallView() != null) {
            //Show the view
            ThemeTool.showView(context, callContext.getCallView());

            if (callContext != null) {
                if (callContext.getCallEvent() != null && callContext.getCallEvent().getContact() != null) {

                    final MiniContact contact = callContext.getCallEvent().getContact();
                    // The picture is requested only outside preview, when both the global and the
                    // per-contact pAskHDPic settings are on (both default true) and the contact
                    // has no HD picture yet.
                    boolean askHdPic = !callContext.isPreview()
                            && PreferenceService.getBoolean(context, "pAskHDPic", true)
                            && contact instanceof MiniContact
                            && ContactPreferenceService.getBoolean(context, contact, "pAskHDPic", true)
                            && !contact.isHDPictureAvailable(context);
                    if (askHdPic) {
                        NotificationService.askForHdPicture(context, contact);
                    }
                }


            }

        }
    }

    /**
     * Unlike the missed-call variant, failures in creating, building or displaying propagate to
     * the caller.
     */
    public static void showView(Context context, CallPreEvent callPreEvent, boolean isPreview) {
        try {
            hideView(context);
        } catch (Exception e) {
        }

        callContext = ViewService.createCallContextFromCallPreEvent(context, callPreEvent, isPreview);
        callContext.buildCallView(context);
        displayCallView(context, callContext);
    }

    /**
     * Does nothing when no overlay exists. With pCloseOnceAnswered on (default off) it runs action
     * 0 of the overlay's action manager; otherwise the view builder is told the call was answered.
     */
    public static void goCalling(Context context) {
        if (callContext != null) {
            if (callContext.getCallEvent() != null) {
                callContext.getCallEvent().setAnswered(true);
            }

            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);

            if (preference.getBoolean("pCloseOnceAnswered", false)) {
                callContext.getActionManager().action(context, 0);
            } else {
                callContext.getBuilder().onCallAnswered(context);
            }

        }

    }

    /**
     * False only when an overlay exists and carries a missed-call event; true otherwise, including
     * when nothing is shown.
     */
    public static boolean isIncomingCallDisplayed() {
        if (callContext == null) {
            return true;
        }
        if (callContext.getMissedCallEvent() == null) {
            return true;
        }

        return false;
    }

    /**
     * Replaces the field without hiding or removing a view already on screen.
     */
    public static void setCallContext(CallContext callContext) {
        FSCIWindowServiceDialog.callContext = callContext;
    }


}
