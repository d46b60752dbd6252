/*
 * Test harness for a theme service shipped alongside the subclass. It binds to the service class
 * the subclass names, uses FakePackageThemeViewBuilder and FakeActionManager instances, and offers
 * buttons that request incoming call, incoming SMS and outgoing call views. Outgoing messages go
 * through queueMessage, which sends at once when bound or buffers them until onServiceConnected
 * drains the queue in order. Each sent message carries replyMessenger, so the service's replies
 * reach IncomingReplyHandler, which passes what 0 messages on to the fake action manager.
 */
package com.welvono.themekernel.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androminigsm.themekernel.R;
import com.welvono.themekernel.generic.FakeActionManager;
import com.welvono.themekernel.generic.FakePackageThemeViewBuilder;
import com.welvono.themekernel.service.ThemeTool;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Generic theme activity to test theme service.
 */
public abstract class AbstractThemeTestActivity extends Activity implements OnKeyListener {
    /**
     * Created during field initialisation, so its handler runs on the looper of the thread that
     * constructs the activity; it is attached as replyTo to every message sent.
     */
    final Messenger replyMessenger = new Messenger(new IncomingReplyHandler());
    /**
     * Holds messages queued before the connection is up, in FIFO order, so the service sees them
     * in the order queueMessage received them.
     */
    Queue<Message> pendingMessages = new LinkedBlockingQueue<Message>();
    Messenger serviceMessenger = null;
    /**
     * Set true only in onServiceConnected and false only in onServiceDisconnected; queueMessage
     * branches on it.
     */
    boolean bounded;
    /**
     * Connects to the theme service and sends the pending messages.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public final void onServiceConnected(ComponentName className, IBinder service) {
            serviceMessenger = new Messenger(service);
            bounded = true;
            // Drains everything buffered while unbound, oldest first, before any later
            // queueMessage call can send directly.
            while (!pendingMessages.isEmpty()) {
                sendToService(pendingMessages.remove());
            }
        }

        public final void onServiceDisconnected(ComponentName className) {
            // Clearing the flag makes later queueMessage calls buffer again until a new connection
            // arrives.
            serviceMessenger = null;
            bounded = false;
        }
    };
    /**
     * Receive message from the theme.
     */
    private FakeActionManager actionManager;
    /**
     * Build a fake view from the theme.
     */
    private FakePackageThemeViewBuilder builder;
    /**
     * Display theme settings.
     */
    private OnClickListener settingsListener = new OnClickListener() {
        public final void onClick(View paramView) {
            ThemeTool.showThemeSettings(AbstractThemeTestActivity.this, getPackageName(), getThemeServiceClass().getCanonicalName(), getString(R.string.themeNoSettings));
        }
    };
    /**
     * Show incoming call view on fake activity.
     */
    private OnClickListener incomingCallListener = new OnClickListener() {
        public void onClick(View v) {
            // Each click replaces the action manager and builder with new instances and requests a
            // bind again before the builder is asked for its view.
            bindThemeService();
            builder.getIncomingCallView(AbstractThemeTestActivity.this);
        }
    };
    /**
     * Show outgoing call view on fake activity.
     */
    private OnClickListener outgoingCallListener = new OnClickListener() {
        public void onClick(View v) {
            bindThemeService();
            builder.getOutgoingCallView(AbstractThemeTestActivity.this);
        }
    };
    /**
     * Show incoming message view on fake activity.
     */
    private OnClickListener incomingMessageListener = new OnClickListener() {
        public void onClick(View v) {
            bindThemeService();
            builder.getIncomingMessageView(AbstractThemeTestActivity.this);
        }
    };

    /**
     * Connect activity to the theme.
     */
    private void bindThemeService() {
        actionManager = new FakeActionManager(this);
        builder = new FakePackageThemeViewBuilder(this);
        Intent i = new Intent();

        // The package of the concrete subclass plus the canonical name of its service class form
        // an explicit component, and the action string is set on the intent as well.
        i.setClassName(this.getClass().getPackage().getName(), this.getThemeServiceClass().getCanonicalName());
        i.setAction("com.welvono.fsci.themev3");
        // BIND_AUTO_CREATE starts the service if needed; binding is asynchronous, so bounded stays
        // false until onServiceConnected runs.
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Send message to the theme service.
     *
     * @param msg Message.
     */
    private void sendToService(Message msg) {
        // Attaching the reply messenger here lets the service answer this activity, whether the
        // message was buffered or sent directly.
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            // The message is lost here and is not put back on pendingMessages.
            e.printStackTrace();
        }
    }

    public FakePackageThemeViewBuilder getBuilder() {
        return builder;
    }

    /**
     * Override this method to manage the theme service class.
     *
     * @return Theme service class.
     */
    protected abstract Class getThemeServiceClass();

    public boolean isBounded() {
        return bounded;
    }

    /**
     * Build the Theme test activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first because it creates the builder the next call needs. bindService
        // returns before the connection exists, so anything given to queueMessage at this point
        // waits in pendingMessages.
        bindThemeService();
        builder.getIncomingCallView(this);

        // Both dimensions match the parent; these params are shared by the scroll view, the column
        // and the header row.
        LinearLayout.LayoutParams fillWidthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ScrollView scroll = new ScrollView(this);
        scroll.setLayoutParams(fillWidthParams);
        LinearLayout layout = new LinearLayout(this);
        ((LinearLayout) layout).setLayoutParams(fillWidthParams);
        ((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
        scroll.addView(layout);
        setContentView(scroll);
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setLayoutParams(fillWidthParams);
        TextView tv = new TextView(this);
        tv.setText("This theme requires the Full Screen Caller ID application, please click here to download it");
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.androminigsm.fscifree&referrer=theme"));
                startActivity(myIntent);
            }

        });

        PackageManager packageManager = getPackageManager();
        // If the package icon cannot be found, the exception is ignored and the header row shows
        // only the text.
        try {
            Drawable drawable = packageManager.getApplicationIcon(getPackageName());
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(drawable);
            l.addView(imageView);
        } catch (NameNotFoundException e) {

        }
        l.addView(tv);
        layout.addView(l);

        Button button = new Button(this);
        button.setText("Show theme settings");
        button.setOnClickListener(settingsListener);
        layout.addView(button);

        Button incomingCall = new Button(this);
        incomingCall.setText("Test incoming call");
        incomingCall.setOnClickListener(incomingCallListener);
        layout.addView(incomingCall);

        Button incomingSMS = new Button(this);
        incomingSMS.setText("Test incoming SMS");
        incomingSMS.setOnClickListener(incomingMessageListener);
        layout.addView(incomingSMS);

        Button outgoingCall = new Button(this);
        outgoingCall.setText("Test ougoing call");
        outgoingCall.setOnClickListener(outgoingCallListener);
        layout.addView(outgoingCall);

        // The key listener goes on the window's decor view, not on any child view.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        rootView.setOnKeyListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the one connection object that every bindThemeService call reused.
        unbindService(serviceConnection);

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key events whose action value equals 4 are consumed; all other key events are left
        // to normal handling.
        if (event.getAction() == 4) {
            return true;
        }
        return false;
    }

    /**
     * Request the overlay permission if it is not granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning without granting the overlay permission opens the
        // permission screen again; devices with no such screen skip this.
        if (ThemeTool.hasOverlayIntent(this) && !ThemeTool.hasOverlayPermission(this)) {
            startActivity(ThemeTool.getOverlayPermissionIntent(this));
        }
    }

    /**
     * Send a message to the theme service, or queue it until the service is bound.
     *
     * @param msg Theme message.
     */
    public void queueMessage(Message msg) {
        // For example, a click while unbound adds the message to pendingMessages; once connected,
        // the same call goes straight through sendToService.
        if (isBounded()) {
            sendToService(msg);
        } else {
            pendingMessages.add(msg);
        }
    }

    final class IncomingReplyHandler extends Handler {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Action replies as ThemeServerActionManager sends them: arg1 is the action, arg2
                // the key code and obj a string, which is null when the two-argument form sent it.
                case 0:
                    actionManager.action(AbstractThemeTestActivity.this, msg.arg1, msg.arg2, (String) msg.obj);
                    break;
                // Code 8 is accepted and ignored, so it never reaches the base Handler.
                case 8:
                    break;
                default:
                    // Any other code goes to Handler.handleMessage, which does nothing by default.
                    super.handleMessage(msg);
            }
        }
    }

}
