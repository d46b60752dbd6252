/*
 * Applies a theme to a call view layout only when its call context carries a theme, handing the
 * work to ThemeLoader.
 */
package com.welvono.fsci.view.themes;

import android.content.Context;

import com.welvono.fsci.view.view.CallViewLayout;

public class ThemeService2 {

    public static void applyThemeOnCallViewLayout(Context context, CallViewLayout callViewLayout) {
        if (callViewLayout.getCallContext().getTheme() != null) {
            (new ThemeLoader(context, callViewLayout)).applyOnCallViewLayout();
        }
    }
}
