/*
 * Outgoing-call screen that reuses the incoming swipe screen unchanged, adding only a matching
 * constructor.
 */
package com.welvono.fsci.view.view.classic;

import android.content.Context;

import com.welvono.fsci.model.CallContext;

public class OutgoingCallWithSwipe extends IncomingCallWithSwipe {

	public OutgoingCallWithSwipe(Context context, CallContext callContext) {
		super(context, callContext);
	}

}
