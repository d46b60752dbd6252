/*
 * Draws a circular image filled with a solid color read from the app's default shared preferences,
 * both when inflated and whenever applyTheme is called again.
 */
package com.welvono.fsci.view.theming;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.preference.PreferenceManager;

import styling.ViewStyleable;

import de.hdodenhof.circleimageview.CircleImageView;

import colors.ColorHelper;

public final class ThemeCircleImageView extends CircleImageView implements ViewStyleable {
    public ThemeCircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Theming here means the stored color shows as soon as the view is inflated from layout.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        Context context = getContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference key yields -1, which goes through ColorHelper.solidColor like any
        // stored value.
        setImageDrawable(new ColorDrawable(ColorHelper.solidColor(sharedPreferences.getInt("designContactListBackgroundColor", -1))));
    }
}
