/*
 * Static entry points for call handling: answering or ending a ringing call, showing the
 * full-screen overlay and speaking caller details, placing calls, replying by SMS, switching the
 * ringer and checking permissions. onCall filters unknown, ignored and blocked callers before
 * handing the event to FSCIWindowServiceDialog, which holds the single overlay context that
 * closeOnCallActivity, goCalling and isIncomingCallDisplayed also use. answer picks its route by
 * API level: a headset-hook key event sent to the telecom media session, or on older releases
 * hidden ITelephony methods found by reflection, with broadcast fallbacks.
 * getCallContextFromWidget walks the window's view tree to find the CallViewLayout that holds a
 * widget.
 */
package com.welvono.fsci.controller.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welvono.fsci.NotificationReceiverService;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.ThemeTool;
import com.welvono.fsci.controller.tool.Tool;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.model.CallEvent;
import com.welvono.fsci.model.CallPreEvent;
import com.welvono.fsci.model.Group;
import com.welvono.fsci.model.MissedCall;
import com.welvono.fsci.model.MissedCallEvent;
import com.welvono.fsci.model.MissedCallPreEvent;
import com.welvono.fsci.view.introduction.MyIntroActivity;
import com.welvono.fsci.view.view.CallViewLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields; state shared between calls lives in
 * FSCIWindowServiceDialog and in the CallEvent objects passed in.
 */
public class FSCIService {

    /**
     * Makes one answer attempt per CallEvent: the triedToAnswer flag is set before any route runs,
     * so a second request for the same event, even after a failed attempt, only stops speech.
     * Vibration and stopping speech come before the answer itself.
     */
    public static void answer(Context context, final CallEvent callEvent){
        if (!callEvent.isTriedToAnswer()) {
            callEvent.setTriedToAnswer(true);
            VibrateService.onAnswer(context);
            TTSService.getInstance(context).stopAll();
            // From API 25 (N_MR1) the hook key is pressed and released on the telecom session; API
            // 21 to 24 go through answerWithMediaSession, and anything older uses reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
                ComponentName cn = new ComponentName(context, NotificationReceiverService.class);
                try {
                    // getActiveSessions throws SecurityException unless the app's
                    // NotificationReceiverService is an enabled notification listener; that case
                    // is only logged and the call stays unanswered.
                    final List<MediaController> controllers = manager.getActiveSessions(cn);
                    for (final MediaController controller : controllers) {
                        LOG.i(controller.getPackageName());

                        // Only the system telecom session receives the key; the loop stops at the
                        // first match, and with no match nothing is sent.
                        if ("com.android.server.telecom".equals(controller.getPackageName())) {
                            controller.dispatchMediaButtonEvent(
                                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                            // Keeps the key down for 100 ms between the two events, sleeping the
                            // calling thread for that time.
                            SystemClock.sleep(100);
                            controller.dispatchMediaButtonEvent(
                                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            LOG.i("HEADSETHOOK sent to telecom server");

                            break;
                        }
                    }
                }
                catch (SecurityException e) {
                    LOG.e("Permission error. Access to notification not granted to the app.", e);
                }


            }else if(Tool.getSDKINT() >= Build.VERSION_CODES.LOLLIPOP) {
                answerWithMediaSession(context.getApplicationContext());
            }else{
                // Pre-Lollipop path: the hidden getITelephony method of TelephonyManager is opened
                // by reflection, then answerRingingCall and silenceRinger are looked up on the
                // returned object's class.
                Context appContext = context.getApplicationContext();
                Object pITelephony = null;

                LOG.d("methode standard de reponse");
                //obtain answer and mute methods
                Method mMuteRing = null, mAcceptCall = null;
                try {
                    TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    Class c = Class.forName(tm.getClass().getName());
                    Method m = c.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    pITelephony = m.invoke(tm);
                    c = Class.forName(pITelephony.getClass().getName());
                    mAcceptCall = c.getDeclaredMethod("answerRingingCall");
                    mMuteRing = c.getDeclaredMethod("silenceRinger");
                } catch (Exception e) {
                    // If any lookup throws, the remaining handles stay null; the invocations below
                    // then throw NullPointerException, which their own catch blocks absorb, so the
                    // flow still reaches the broadcast fallback.
                    e.printStackTrace();
                    LOG.e("call prompt", "FATAL ERROR: could not connect to telephony subsystem");
                    LOG.e("call prompt", "Exception object: " + e);
                }
                //mute ring
                try {
                    LOG.d("test de la methode 1 de reponse");
                    // Silencing comes first and its failure is ignored, so answering is attempted
                    // either way.
                    mMuteRing.invoke(pITelephony);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //answer call
                try {
                    LOG.d("test de la methode 2 de reponse");
                    // Any exception here, including a null handle, switches to broadcasts: first
                    // with methodSecondChance false, which sends the sequence chosen by
                    // pAnswerMode, then, if that throws, with true, which sends the other
                    // sequence.
                    mAcceptCall.invoke(pITelephony);



                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.d("test de la methode 3 de reponse");
                    try {
                        sendAnswerBroadcasts(appContext, false);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        LOG.d("test de la methode 3 BIS");
                        try {
                            sendAnswerBroadcasts(appContext, true);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            LOG.d("tout e echouer");
                        }
                    }

                }
            }
        }
        // Runs whether or not an attempt was made, so a repeated answer request still silences
        // speech.
        TTSService.getInstance(context).stopAll();

    }

    /**
     * Sends one of two headset broadcast sequences. Mode 0 on the first chance, or mode 1 on the
     * second, sends plug, hook down, hook up, unplug; mode 1 on the first chance, or mode 0 on the
     * second, sends only hook down and up. Example: pAnswerMode "1" with methodSecondChance false
     * sends just the hook press. Any other mode value sends nothing, and a non-numeric value
     * throws NumberFormatException to the caller.
     */
    private static void sendAnswerBroadcasts(Context context, boolean methodSecondChance) {
        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        final int mode = Integer.valueOf(preference.getString("pAnswerMode", "0"));
        if ((mode == 0 && !methodSecondChance) || (mode == 1 && methodSecondChance)) {
            Intent headSetUnPluggedintent = new Intent(Intent.ACTION_HEADSET_PLUG);
            headSetUnPluggedintent.addFlags(16384);
            // State 1 reports a headset attached before the key press; the closing intent below
            // sends state 0 to report it removed again.
            headSetUnPluggedintent.putExtra("state", 1);
            headSetUnPluggedintent.putExtra("name", "Headset");
            context.sendOrderedBroadcast(headSetUnPluggedintent, null);

            Intent btnDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
            btnDown.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            // Ordered broadcast delivered only to receivers holding CALL_PRIVILEGED; receivers run
            // one at a time and any of them may abort it.
            context.sendOrderedBroadcast(btnDown, "android.permission.CALL_PRIVILEGED");

            Intent btnUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
            btnUp.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(btnUp, "android.permission.CALL_PRIVILEGED");

            Intent headSetPluggedintent = new Intent(Intent.ACTION_HEADSET_PLUG);
            headSetPluggedintent.addFlags(16384);
            headSetPluggedintent.putExtra("state", 0);
            headSetPluggedintent.putExtra("name", "Headset");
            context.sendOrderedBroadcast(headSetPluggedintent, null);
        } else if ((mode == 1 && !methodSecondChance) || (mode == 0 && methodSecondChance)) {
            Intent btnDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
            btnDown.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(btnDown, "android.permission.CALL_PRIVILEGED");

            Intent btnUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
            btnUp.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(btnUp, "android.permission.CALL_PRIVILEGED");
        }

    }

    /**
     * Ends the current call through the hidden ITelephony object, found the same way as in answer:
     * silenceRinger runs first, then endCall. Every failure is only printed; a failed lookup
     * leaves both handles null, so both invocations throw and are caught. The end-of-call
     * vibration happens before any of this.
     */
    public static void cancelCall(Context context) {
        VibrateService.onEndCall(context);

        //init telephony service
        Object telephonyService = null;
        Method endCall = null, mMuteRing = null;

        try {
            LOG.d("onCancel()");
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  //gets system telephony service
            Class c = Class.forName(telephony.getClass().getName());    //gets name of telephony class
            Method m = c.getDeclaredMethod("getITelephony");            //gets private method "getITelephony"
            m.setAccessible(true);                                      //sets private method as accessible

            telephonyService = m.invoke(telephony);                     //invokes private method and returns ITelephony object
            c = Class.forName(telephonyService.getClass().getName());   //gets name of ITelephony object
            endCall = c.getDeclaredMethod("endCall");
            mMuteRing = c.getDeclaredMethod("silenceRinger");

        } catch (Exception e) {
            e.printStackTrace();
            LOG.e("call prompt", "FATAL ERROR: could not connect to telephony subsystem");
            LOG.e("call prompt", "Exception object: " + e);
        }
        try {

            mMuteRing.invoke(telephonyService);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            endCall.invoke(telephonyService);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true whenever the overlay context has no missed-call event, which includes the case
     * where no overlay exists at all.
     */
    public static boolean isIncomingCallDisplayed() {
        return FSCIWindowServiceDialog.isIncomingCallDisplayed();
    }


    /**
     * Speech stops before the close animation starts; any exception from the animation is logged
     * rather than thrown.
     */
    public static void closeOnCallActivity(Context context) {
        LOG.i("closeOnCallActivity");
        TTSService.getInstance(context).stopAll();
        try {
            LOG.i("*** closeOnCallActivity");

            FSCIWindowServiceDialog.hideViewWithAnimation(context);
        } catch (Exception e) {
            LOG.e("erreur sur closeOnCallActivity()", e);
        }
    }

    /**
     * Shows the overlay and announces the caller after three checks. Unknown numbers pass only
     * when the preference allows them; a contact marked ignored, or any ignored group, stops
     * everything; a blocked contact or group gets the call ended but the overlay is still shown. A
     * preview skips the unknown and ignored checks and is never ended.
     */
    public static void onCall(final Context context, final CallPreEvent callPreEvent) {
        final CallEvent callEvent = callPreEvent.getCallEvent(context);
        final boolean forPreview = callPreEvent.isPreview();

        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);

        if (PreferenceService.useForUnknownContact(context) || !callEvent.isUnknown(context) || forPreview) {
            boolean ignored = false;
            // The contact's own flag decides first; groups are scanned only when there is no
            // contact or it is not ignored, and the scan stops at the first ignored group. The
            // blocked check below follows the same order.
            if (callEvent.getContact() != null && callEvent.getContact().isIgnored(context)) {
                ignored = true;
            } else {
                for (Group grp : callEvent.getGroups()) {
                    if (grp.isIgnored(context)) {
                        ignored = true;
                        break;
                    }
                }
            }
            if (!ignored || forPreview) {
                boolean blacklisted = false;
                if (callEvent.getContact() != null && callEvent.getContact().isBlocked(context)) {
                    blacklisted = true;
                } else {
                    for (Group grp : callEvent.getGroups()) {
                        if (grp.isBlocked(context)) {
                            blacklisted = true;
                            break;
                        }
                    }
                }

                final boolean refuse;
                // Example: a blocked incoming caller with a null or empty message is ended; the
                // same caller with a nonempty message, or any outgoing call, is shown without
                // being ended.
                refuse = blacklisted && !forPreview && !callPreEvent.isOutgoing() && (callPreEvent.getMessage() == null || callPreEvent.getMessage().equals(""));

                if (refuse) {
                    cancelCall(context);
                }

                // The overlay is shown even right after cancelCall, and exceptions from showing it
                // are not caught here.
                FSCIWindowServiceDialog.showView(context, callPreEvent, false);

                final TTSService ttsService = TTSService.getInstance(context);

                // Speech starts only after the view has been handed over for display, using the
                // default shared preferences read above.
                ttsService.speakForCallEventDetail(context, callEvent, preference, false);


            }
        }
    }

    /**
     * Replaces any current overlay with a missed-call view for the whole list; the current missed
     * call is spoken only when the missed-call speech preference is on.
     */
    public static void onMissedCall(Context context, ArrayList<MissedCall> missedCallList) {

        MissedCallPreEvent missedCallPreEvent = new MissedCallPreEvent(missedCallList);
        MissedCallEvent missedCallEvent = missedCallPreEvent.getMissedCallEvent(context);
        FSCIWindowServiceDialog.showView(context, missedCallPreEvent);

        if (PreferenceService.useTTSForMissedCall(context)) {
            TTSService ttsService = TTSService.getInstance(context);
            ttsService.speakForMissedCall(context, missedCallEvent.getCurrentMissedCall(), false);
        }
    }

    /**
     * Dials directly: an empty or null number does nothing, otherwise "5551234" becomes
     * "tel:5551234". Without CALL_PHONE permission it returns silently. FLAG_ACTIVITY_NEW_TASK is
     * required because the context may not be an Activity.
     */
    public static void call(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            number = null;
        } else {
            number = ("tel:" + number);
        }

        if (number != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
        }
    }

    /**
     * Delegates to the overlay holder, which marks the event answered and then closes or updates
     * the view.
     */
    public static void goCalling(Context context) {
        FSCIWindowServiceDialog.goCalling(context);
    }


    /**
     * From KitKat the number is URI-encoded into an smsto: address, so "+1 555" becomes
     * "smsto:%2B1%20555"; older releases open the messaging app with no recipient. A failed start
     * is logged, and the overlay closes in both cases.
     */
    public static void replyToMessage(Context c, CallEvent callEvent) {

        try {

            Intent i = null;
            if (Tool.getSDKINT() >= Build.VERSION_CODES.KITKAT) {
                i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("smsto:" + Uri.encode(callEvent.getNumber())));
            } else {
                i = new Intent(Intent.ACTION_MAIN);
                i.setType("vnd.android-dir/mms-sms");
            }

            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            c.startActivity(i);
        } catch (Exception e) {
            LOG.e("erreur sur reponse au message", e);
        }
        closeOnCallActivity(c);

    }

    /**
     * Switches to silent and returns the previous mode; pass that value to unmuteRinger to restore
     * it.
     */
    public static int muteRinger(Context context) {
        final AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        final int originalRingerMode = audioManager.getRingerMode();
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        return originalRingerMode;
    }

    public static void unmuteRinger(Context context, int originalRingerMode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(originalRingerMode);
    }

    /**
     * Lollipop to Nougat route: sends only a hook key-up to the telecom media session, without the
     * key-down and delay used from API 25. Missing notification access is logged as in answer.
     */
    @TargetApi(21)
    private static void answerWithMediaSession(Context context) {
        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        ComponentName cn = new ComponentName(context, NotificationReceiverService.class);
        try {
            final List<MediaController> controllers = manager.getActiveSessions(cn);
            for (final MediaController controller : controllers) {
                LOG.i(controller.getPackageName());

                if ("com.android.server.telecom".equals(controller.getPackageName())) {
                    controller.dispatchMediaButtonEvent(
                            new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    LOG.i("HEADSETHOOK sent to telecom server");

                    break;
                }
            }
        }
        catch (SecurityException e) {
            LOG.e("Permission error. Access to notification not granted to the app.", e);
        }
    }

    /**
     * Posts a tap-to-dismiss notification that opens MyIntroActivity. The fixed id 166791 means a
     * new post replaces the earlier one, and FLAG_CANCEL_CURRENT cancels any matching pending
     * intent before a new one is made; the request code is the clock truncated to int.
     */
    private static void showPermissionNotification(Context context) {
        Intent intent = new Intent(context, MyIntroActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis()
                , intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notificationTitle))
                .setContentText(context.getString(R.string.notificationPermission))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(166791, builder.build());
    }

    /**
     * Returns true only when notification-listener access, the permissions checked by
     * Tool.hasAllRightPermissions and the overlay permission are all granted. Two or three missing
     * yield a single notification leading to the intro screens; exactly one missing yields a
     * notification aimed at that permission. Example: only overlay missing gives a count of 1, so
     * the overlay-settings notification with id 231355 is posted and false is returned.
     */
    public static boolean checkForPermissionsOrShowNotification(final Context context) {


            if (!Tool.hasNotificationListenerPermission(context) || !Tool.hasAllRightPermissions(context) || !ThemeTool.hasOverlayPermission(context)) {
                int numberOfMissingPermission = 0;

                if (!Tool.hasNotificationListenerPermission(context)) {
                    numberOfMissingPermission++;
                }

                if (!Tool.hasAllRightPermissions(context)) {
                    numberOfMissingPermission++;
                }
                if (!ThemeTool.hasOverlayPermission((context))) {
                    numberOfMissingPermission++;
                }

                // With more than one missing, only the intro notification is posted, not one per
                // permission.
                if (numberOfMissingPermission > 1) {
                    showPermissionNotification(context);
                } else {

                    if (!Tool.hasNotificationListenerPermission(context)) {
                        // Below API 18 no notification is posted for missing listener access, yet
                        // false is still returned.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            Intent oINotificationListenerSettings = NotificationReceiverService.getIntentNotificationListenerSettings();
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), oINotificationListenerSettings,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            NotificationCompat.Builder oBuilder = new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setContentTitle(context.getString(R.string.notificationTitle))
                                    .setContentText(context.getString(R.string.notificationListenerPermission))
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                    .setOngoing(false);
                            NotificationManager oNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Each notification kind has its own id (6677, 166791, 231355), so a
                            // post replaces only an earlier post of the same kind.
                            oNotificationManager.notify(6677, oBuilder.build());
                        }
                    }

                    if (!Tool.hasAllRightPermissions(context)) {
                        showPermissionNotification(context);
                    }

                    if (!ThemeTool.hasOverlayPermission(context)) {
                        // If the device offers no overlay-settings intent, nothing is posted for
                        // the missing overlay permission.
                        if (ThemeTool.hasOverlayIntent(context)) {
                            Intent intent = ThemeTool.getOverlayPermissionIntent(context);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);

                            NotificationCompat.Builder oBuilder = new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setContentTitle(context.getString(R.string.notificationTitle))
                                    .setContentText(context.getString(R.string.notificationPermission))
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                    .setOngoing(false);
                            NotificationManager oNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            oNotificationManager.notify(231355, oBuilder.build());
                        }


                    }
                }
                return false;
            }
        return true;
    }

    /**
     * Finds the CallContext of the CallViewLayout that contains the given widget. The whole window
     * tree is collected and views with the callViewLayout id are counted; with a count of exactly
     * one the root's lookup is used directly, otherwise the layout holding this very widget is
     * searched for. At least one such layout must be in the window, or the final lookup returns
     * null and the call on it throws NullPointerException.
     */
    public static CallContext getCallContextFromWidget(View currentView){
        ArrayList<View> viewsToDiscover = collectViewTree(currentView.getRootView());
        int nbCallContextView = 0;

        for(View v : viewsToDiscover){
            if(v.getId() == R.id.callViewLayout){
                nbCallContextView++;
            }
        }
        // collectViewTree lists a group once per child, so a single layout with several children
        // also lands in the search branch, which still finds it.
        if(nbCallContextView == 1){
            return ((CallViewLayout) currentView.getRootView().findViewById(R.id.callViewLayout)).getCallContext();
        }else{
            for(View v : viewsToDiscover){
                // The identity check makes sure the match is this widget, not another view with
                // the same id in a different layout.
                if(v.getId() == R.id.callViewLayout && v.findViewById(currentView.getId()) == currentView){
                    return ((CallViewLayout)v).getCallContext();
                }
            }

            // If no layout holds the widget, falls back to the first layout the root's
            // findViewById returns.
            return ((CallViewLayout) currentView.getRootView().findViewById(R.id.callViewLayout)).getCallContext();

        }



    }

    /**
     * Flattens a subtree depth-first: a leaf yields itself, and a group yields, for each child,
     * itself followed by that child's list. Example: group G with leaves A and B gives [G, A, G,
     * B]; a group with no children yields an empty list.
     */
    private static ArrayList<View> collectViewTree(View currentView){
        ArrayList<View> totalAggregateList;
        if(!(currentView instanceof ViewGroup)){
            totalAggregateList = new ArrayList<>();
            totalAggregateList.add(currentView);
        }else{
            totalAggregateList = new ArrayList<>();
            ViewGroup currentViewGroup = (ViewGroup) currentView;
            for(int i = 0; i < currentViewGroup.getChildCount() ; i++ ){
                View currentChild = currentViewGroup.getChildAt(i);
                ArrayList<View> listCollected  = new ArrayList<View> ();
                listCollected.add(currentView);
                listCollected.addAll(collectViewTree(currentChild));

                totalAggregateList.addAll(listCollected);

            }
        }
        return totalAggregateList;

    }

}
