/*
 * Pairs a CallPreEvent with a MissedCallPreEvent in package-visible fields; the no-argument
 * constructor leaves both null.
 */
package com.welvono.fsci.controller.service;

import com.welvono.fsci.model.CallPreEvent;
import com.welvono.fsci.model.MissedCallPreEvent;

public class PreEvent {
	CallPreEvent callPreEvent;
	MissedCallPreEvent missedCallPreEvent;
	
	public PreEvent(CallPreEvent callPreEvent, MissedCallPreEvent missedCallPreEvent) {
		super();
		this.callPreEvent = callPreEvent;
		this.missedCallPreEvent = missedCallPreEvent;
	}

	public PreEvent() {
		super();
	}
}
