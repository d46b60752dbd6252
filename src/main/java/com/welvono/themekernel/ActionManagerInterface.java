package com.welvono.themekernel;

import android.content.Context;

/**
 * Lets a theme report user actions back to the host by action id.
 */
public interface ActionManagerInterface {

    /**
     * Id of action
     *
     * @param context Application context.
     * @param action  Action id.
     */
    public void action(Context context, int action);

    /**
     * Id of action a custom parameter and a string parameter
     *
     * @param context Application context.
     * @param action  Action id.
     * @param param1  Param integer.
     * @param param2  Param string.
     * @see action(Context context,int action)
     */
    public void action(Context context, int action, int param1, String param2);
}
