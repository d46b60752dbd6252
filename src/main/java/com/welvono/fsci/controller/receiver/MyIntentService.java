/*
 * Runs on the IntentService worker thread and handles only intents with the FOO action. Their
 * PARAM1 string extra goes to the ContactSync singleton's process call; null intents and other
 * actions are ignored.
 */
package com.welvono.fsci.controller.receiver;

import android.app.IntentService;
import android.content.Intent;

import com.welvono.fsci.controller.service.ContactSync;

public class MyIntentService extends IntentService {

    private static final String ACTION_FOO = "com.welvono.fsci.controller.receiver.action.FOO";
    private static final String EXTRA_PARAM1 = "com.welvono.fsci.controller.receiver.extra.PARAM1";
    
    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The platform can hand a null intent to onHandleIntent, so it is checked before reading
        // the action.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                processExtra(param1);
            }
        }
    }

    private void processExtra(String param1) {
               
        // The application context is passed rather than the service, since the service ends once
        // the queue is empty.
        ContactSync.getInstance(getApplicationContext()).process(param1, true, false, null);

    }
}
