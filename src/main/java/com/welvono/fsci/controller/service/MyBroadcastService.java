/*
 * Runs call, text and missed-call events that arrive as intents, one intent at a time on the
 * IntentService worker thread. Each intent first has its permissions checked. If
 * notification-listener access or the other permissions are missing, it posts one notification for
 * each missing grant and does nothing else. Otherwise the integer action extra picks a branch:
 * build a CallPreEvent and hand it to FSCIService, fetch missed calls, or ask FSCIService to close
 * or open its call screen. A BillingProcessor is created in onCreate, released in onDestroy and
 * used by every intent for premium checks.
 */
package com.welvono.fsci.controller.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.welvono.fsci.NotificationReceiverService;
import com.welvono.fsci.R;
import com.welvono.fsci.billing.BillingService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.Tool;
import com.welvono.fsci.model.CallPreEvent;
import com.welvono.fsci.model.MissedCall;
import com.welvono.fsci.view.introduction.IntroActivity;

import java.util.ArrayList;

public class MyBroadcastService extends IntentService implements BillingProcessor.IBillingHandler {

	/*
			This Service handles:
			1- onCall
			2- onMissedCall
			3- onTexting
			4- onCloseOnCall
			5- onGoCalling
	*/

	public static String EXTRA_ACTION = "EXTRA_ACTION";
	public static String EXTRA_PHONE_NUMBER;
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

	public static final int ACTION_INCOMING_CALL = 0;
	public static final int ACTION_OUTGOING_CALL = 1;
	public static final int ACTION_INCOMING_TEXT = 2;
	public static final int ACTION_MISSED_CALL = 3;
	public static final int ACTION_CLOSE_ON_CALL = 4;
	public static final int ACTION_GO_CALLING = 5;

	private InterstitialAd interstitialAd;



	private BillingProcessor billingProcessor;

	public MyBroadcastService(String name) {
		super(name);
		
	}



	public MyBroadcastService() {
		super("MyBroadcastService");
	}
	
	private void showPermissionNotification(){
		CharSequence notificationHead;
		CharSequence notificationText;
		
		notificationHead = this.getString(R.string.notificationTitle);
		notificationText = this.getString(R.string.notificationPermission);
		
		Intent _nextIntent = new Intent(this, IntroActivity.class);
		// The request code comes from the current time cut to an int, and FLAG_CANCEL_CURRENT
		// replaces any matching earlier PendingIntent, so the tap always carries the intent built
		// here.
		PendingIntent _contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), _nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder  _builder =  new NotificationCompat.Builder(this)
	        .setSmallIcon(R.drawable.ic_notification)
	        .setContentTitle(notificationHead)
	        .setContentText(notificationText)
	        // Dismiss notification once the user touches it.
	        .setContentIntent(_contentIntent)
	        .setAutoCancel(true)
	    	.setOngoing(false);
		
		NotificationManager _notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A fixed id means repeated permission failures update one notification instead of
		// stacking new ones.
		_notificationManager.notify(166791, _builder.build());

		
	}
	
	private void showNotificationListenerNotification(){
        // The notification-listener settings screen only exists from API 18, so older devices get
        // no notification here even when the listener check fails.
        if (Build.VERSION.SDK_INT >= 18){
        	Intent intent = NotificationReceiverService.getIntentNotificationListenerSettings();
        	PendingIntent _contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    		NotificationCompat.Builder  _builder =  new NotificationCompat.Builder(this)
    	        .setSmallIcon(R.drawable.ic_notification)
    	        .setContentTitle(this.getString(R.string.notificationTitle))
    	        .setContentText(this.getString(R.string.notificationListenerPermission))
    	        // Dismiss notification once the user touches it.
    	        .setContentIntent(_contentIntent)
    	        .setAutoCancel(true)
    	    	.setOngoing(false);
    		
    		NotificationManager _notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    		
    		// Its id differs from the permission notification's id, so both can be shown at once.
    		_notificationManager.notify(6677, _builder.build());
    		
    		
        }
	}


	private void checkPremium(){
		boolean isPremium = BillingService.isPremium(this, this.billingProcessor);
		if (!isPremium){
		}
	}
	
	private void goCalling(){
		FSCIService.goCalling(this);
	}
	
	private void closeOnCall(){
		FSCIService.closeOnCallActivity(this);
	}
	
	private void handleMissedCalls(){

		// Waits two seconds on the worker thread before querying, and this also delays every
		// intent queued behind this one.
		SystemClock.sleep(2000);

		ArrayList<MissedCall> missedCalls = MissedCallService.getMissedCalls(this, false);
		// A null result and an empty list are handled alike: the on-call screen is closed.
		if (missedCalls != null && missedCalls.size() > 0){
			FSCIService.onMissedCall(this, missedCalls, null);
		}
		else{
			this.closeOnCall();
		}
		
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LOG.i("SERVICE onCreate");
		this.billingProcessor = new BillingProcessor(this, BillingService.base64EncodedPublicKey, this);
		// With redelivery on, an intent whose handling is cut off by the process being killed is
		// delivered again when the service restarts.
		this.setIntentRedelivery(true);
	}

	@Override
	public void onDestroy() {
		// The null check keeps onDestroy from throwing if onCreate failed before the processor was
		// assigned.
		if(this.billingProcessor != null) {
			this.billingProcessor.release();
		}
		LOG.i("SERVICE onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LOG.stack();
		LOG.i("SERVICE onHandleIntent");
		// A missing action extra defaults to 0, so it is handled as an incoming call.
		int action = intent.getIntExtra(EXTRA_ACTION, 0);


        CallPreEvent event;
		boolean hasNotificationListenerPermission = Tool.hasNotificationListenerPermission(this);
        boolean hasAllPermission = Tool.hasAllPermission(this);

		// The permission notifications and the action switch exclude each other, so without every
		// grant the requested action is dropped, not deferred.
		if (!hasNotificationListenerPermission || !hasAllPermission){
			if (!hasNotificationListenerPermission){
				this.showNotificationListenerNotification();
			}
			if (!hasAllPermission){
				this.showPermissionNotification();
			}
		}
		else{
			switch (action) {
				case ACTION_INCOMING_CALL:
                    LOG.stack();
					// Incoming calls wait 4.5 seconds and outgoing calls 1 second before the event
					// is sent, and each wait blocks later intents in the queue.
					SystemClock.sleep(4500);
                    String phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
					event = new CallPreEvent();
					event.setNumber(phoneNumber);
					event.setOutgoing(false);
					event.setPreview(false);
					FSCIService.onCall(this, event);
					this.checkPremium();
					break;
					
				case ACTION_OUTGOING_CALL:
					SystemClock.sleep(1000);
					phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
					event = new CallPreEvent();
					event.setNumber(phoneNumber);
					event.setOutgoing(true);
					event.setPreview(false);
					FSCIService.onCall(this, event);

					this.checkPremium();
					
					break;
					
				case ACTION_INCOMING_TEXT:
					event = new CallPreEvent();
					// A text event is sent with no delay and, unlike the call events, also carries
					// the message body.
					event.setNumber(intent.getStringExtra(EXTRA_PHONE_NUMBER));
					event.setOutgoing(false);
					event.setPreview(false);
					event.setMessage(intent.getStringExtra(EXTRA_MESSAGE));
					FSCIService.onCall(this, event);

					this.checkPremium();
					
					break;
					
				case ACTION_MISSED_CALL:
                    this.handleMissedCalls();
					break;

				case ACTION_CLOSE_ON_CALL:
					this.closeOnCall();
					// The ad is shown only for non-premium users, right away if it has loaded, or
					// else when loading finishes.
					boolean isPremium = BillingService.isPremium(this, this.billingProcessor);
					if (!isPremium && interstitialAd != null){
						if (interstitialAd.isLoaded()){
							interstitialAd.show();
						}
						else{
							// setting this listener replaces any earlier one on the ad, so only
							// the latest close request triggers the deferred show.
							interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded () {
                                    super.onAdLoaded();
                                    interstitialAd.show();
                                }
							});
						}
					}
	
					break;
	
				case ACTION_GO_CALLING:
					this.goCalling();
					break;	
			}
		}

	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) { }

	@Override
	public void onBillingInitialized() {
		// Once billing is ready, it reloads owned purchases from Google Play so that later premium
		// checks through this processor reflect them.
		this.billingProcessor.loadOwnedPurchasesFromGoogle();
	}

	@Override
	public void onPurchaseHistoryRestored() { }

	@Override
	public void onBillingError(int errorCode, Throwable error) { }

}
