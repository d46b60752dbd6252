/*
 * Theme contract: builds views for outgoing calls, incoming calls and messages, and reacts to
 * surface resizes and answered calls.
 */
package com.welvono.fsci.model;

import android.content.Context;
import android.view.ViewGroup;

public interface AbstractTheme {

    ViewGroup getOutgoingCallView(Context context);

    ViewGroup getIncomingCallView(Context context);

    ViewGroup getIncomingMessageView(Context context);

    void onSurfaceChanged(Context context, int width, int height);

    void onCallAnswered(Context context);

}
