/*
 * Receives Messages from a bound client, asks its subclass for the view of each call or text, and
 * shows that view over other apps through ThemeTool. A client binds and sends MSG_NEW_WINDOW with
 * a data Bundle in obj, a TYPE_ code in arg1 and a reply Messenger. The handler stores the bundle
 * and the Messenger for the subclass, builds and wires the view, and answers MSG_FAILSAFE when
 * nothing can be built. Later messages act on the current view: answering a call, showing or
 * hiding the feature list, updating the speaker icon. MSG_CLOSE or onDestroy removes the view and
 * stops the service.
 */
package com.welvono.themekernel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.androminigsm.themekernel.R;
import com.welvono.themekernel.AbstractTheme;
import com.welvono.themekernel.ThemeDataProvider;
import com.welvono.themekernel.ThemeServerActionManager;
import com.welvono.themekernel.constants.ThemeConstants;
import com.welvono.themekernel.view.featurebar.FeatureBar;

/**
 * Bound service that builds the theme's view, displays it on top of the system window and sends the user actions back to the
 * client through the reply messenger.
 */
public abstract class AbstractThemeService extends Service implements AbstractTheme {

    /**
     * Replaced on every MSG_NEW_WINDOW before the view builder runs, so subclasses read the
     * current bundle through getDataProvider; it is null until the first window.
     */
    private ThemeDataProvider dataProvider;
    /**
     * Wraps the reply Messenger of the latest MSG_NEW_WINDOW; the feature bar and the double-tap
     * handler send user actions through it.
     */
    private ThemeServerActionManager actionManager;

    /**
     * The view currently added to the window, or null after hideView or a failed build.
     */
    private ViewGroup currentView;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the service, so
     * client messages are handled there one at a time.
     */
    final Messenger mMessenger = new Messenger(new MessageHandler());

    /**
     * @return the application context
     */
    protected Context getContext(){
        return getApplicationContext();
    }

    /**
     * @return a ThemeServerActionManager for performing the actions
     */
    protected ThemeServerActionManager getActionManager() {
        // Null until the first MSG_NEW_WINDOW arrives.
        return actionManager;
    }

    /**
     * Adds a touchlistener for detecting double taps
     *
     * @param v the view that the double tap listener will act upon
     */
    private void addDoubleTapListener(ViewGroup v) {
        // GestureDetector needs a gesture listener, but every callback here declines the event;
        // only the double-tap listener below reacts.
        final GestureDetector doubleTapDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public void onShowPress(MotionEvent motionEvent) { }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) { return false; }

            @Override
            public boolean onDown(MotionEvent motionEvent) { return false; }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) { return false; }

            @Override
            public void onLongPress(MotionEvent motionEvent) { }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
                return false;
            }
        });
        // onSingleTapConfirmed and onDoubleTap decline the event, so the close happens in
        // onDoubleTapEvent, where the release of the second tap can be seen.
        doubleTapDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            // The second tap's release asks the client to close, once per double tap, through the
            // reply messenger captured with the last window.
            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    getActionManager().action(AbstractThemeService.this, ThemeConstants.ACTION_CLOSE);
                return true;
            }
        });
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the view goes to the detector, and its return value decides
                // whether the view consumes the event.
                return doubleTapDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Hides a view previously added to the window
     */
    private void hideView() {
        // The null check makes a second call a no-op for the window, though stopSelf still runs
        // each time.
        if(currentView != null) {
            ThemeTool.hideView(getApplicationContext(), currentView);
            currentView = null;
        }
        stopSelf();
    }

    /**
     * Initializes the feature bar of the view, if it has one
     *
     * @param v the view containing the feature bar
     */
    private void initFeatureBar(ViewGroup v, boolean isCall) {
        // Views without a feature bar are shown unchanged; isCall is passed on so the bar can tell
        // calls from texts.
        FeatureBar featureBar = getFeatureBar(v);
        if(featureBar != null) {
            featureBar.init(actionManager, isCall);
        }
    }

    /**
     * Looks up the feature bar of the view.
     *
     * @param v the current view
     * @return the feature bar, or null if none was found
     */
    private FeatureBar getFeatureBar(ViewGroup v) {
        FeatureBar featureBar = null;
        try {
            // findViewById yields null when no view has this id; if the view with this id is not a
            // FeatureBar, the cast throws and the catch returns null instead.
            featureBar = (FeatureBar) v.findViewById(R.id.feature_bar);
        } catch (Exception ignored) { }
        return featureBar;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service only through this Messenger's binder.
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any view still shown when the service is destroyed.
        hideView();
    }

    /**
     * Receives and handles every message sent by the client
     */
    final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ThemeConstants.MSG_NEW_WINDOW:
                    // Both are set before the builder runs; those of an earlier window are dropped
                    // here even if this build fails.
                    dataProvider = new ThemeDataProvider((Bundle) msg.obj);
                    actionManager = new ThemeServerActionManager(msg.replyTo);
                    // The previous view leaves the window first, but currentView still points to
                    // it until the switch below assigns a new one.
                    if (currentView != null) ThemeTool.hideView(getApplicationContext(), currentView);
                    boolean isCall = false;
                    try {
                        // For an unknown type currentView is not reassigned, so a previous view is
                        // wired and shown again; if there is none, the failsafe reply below goes
                        // out.
                        switch (msg.arg1) {
                            case ThemeConstants.TYPE_INCOMING_CALL:
                                currentView = getIncomingCallView(AbstractThemeService.this);
                                isCall = true;
                                break;
                            case ThemeConstants.TYPE_OUTGOING_CALL:
                                currentView = getOutgoingCallView(AbstractThemeService.this);
                                isCall = true;
                                break;
                            case ThemeConstants.TYPE_INCOMING_SMS:
                                currentView = getIncomingMessageView(AbstractThemeService.this);
                                break;
                            default:
                                isCall = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        currentView = null;
                    }
                    // When nothing can be shown, the client gets MSG_FAILSAFE if it supplied a
                    // reply Messenger; the break leaves the outer switch without showing anything.
                    if(currentView == null) {
                        if(msg.replyTo != null) {
                            try {
                                msg.replyTo.send(Message.obtain(null, ThemeConstants.MSG_FAILSAFE));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    // Touch handling, the feature bar and the system UI flags are all set up
                    // before the view is added to the window.
                    addDoubleTapListener(currentView);
                    initFeatureBar(currentView, isCall);
                    ThemeTool.setSystemUiVisibilityForView(currentView);
                    ThemeTool.showView(getApplicationContext(), currentView);
                    break;

                case ThemeConstants.MSG_ON_CALL_ANSWERED:
                    // Ignored when no view is shown, so the subclass hook never runs without a
                    // view.
                    if (currentView != null) onCallAnswered(AbstractThemeService.this);
                    break;

                case ThemeConstants.MSG_CLOSE:
                    hideView();
                    break;

                case ThemeConstants.MSG_SHOW_FEATURE_LIST:
                    // Each feature-bar message is dropped unless the current view holds a feature
                    // bar; the list contents come in obj.
                    if (currentView != null && getFeatureBar(currentView) != null)
                        getFeatureBar(currentView).showFeatureList((Bundle) msg.obj);
                    break;

                case ThemeConstants.MSG_HIDE_FEATURE_LIST:
                    if (currentView != null && getFeatureBar(currentView) != null)
                        getFeatureBar(currentView).hideFeatureList();
                    break;

                // arg1 equal to 1 turns the speaker icon on, and any other value turns it off.
                case ThemeConstants.MSG_UPDATE_SPEAKER_ICON:
                    if (currentView != null && getFeatureBar(currentView) != null)
                        getFeatureBar(currentView).updateSpeakerIcon(msg.arg1 == 1);
                    break;

                default:
                    // Unknown codes fall through to the base Handler.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Null before the first MSG_NEW_WINDOW; after that it reflects the bundle of the latest
     * window, even one whose view failed to build.
     */
    public ThemeDataProvider getDataProvider() {
        return dataProvider;
    }
}
