package com.welvono.themekernel;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Interface containing methods to implements on the ThemeService
 */
public interface AbstractTheme {

    /**
     * @param context Application context.
     * @return Phone call view.
     */
    ViewGroup getOutgoingCallView(Context context);

    /**
     * @param context Application context.
     * @return Incoming call view.
     */
    ViewGroup getIncomingCallView(Context context);

    /**
     * @param context Application context.
     * @return Incoming message view.
     */
    ViewGroup getIncomingMessageView(Context context);

    /**
     * Notify the theme that it must stop displaying his view
     */
    void onCallAnswered(Context context);

    /**
     * Notify the theme that the surface (the screen) has changed
     * @param context Application context.
     * @param width Original width
     * @param height Original height minus soft buttons and notification bar
     */
    void onSurfaceChanged(Context context, int width, int height);
}
