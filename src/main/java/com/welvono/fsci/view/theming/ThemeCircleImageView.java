package com.welvono.fsci.view.theming;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.preference.PreferenceManager;

import theme.Themeable;

import de.hdodenhof.circleimageview.CircleImageView;

import color.ColorUtils;

/**
 * Circular image view that shows only a solid fill taken from the stored contact-list background
 * color, replacing any image set through the layout.
 */
public final class ThemeCircleImageView extends CircleImageView implements Themeable {
    public ThemeCircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Fill is set at construction, so views show the stored color without waiting for a theme
        // change.
        applyThemeColor();
    }

    @Override
    public void applyThemeColor() {
        Context context = getContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Default -1 applies when the preference was never saved; it is passed to
        // ColorUtils.resolveColor like any stored value.
        setImageDrawable(new ColorDrawable(ColorUtils.resolveColor(sharedPreferences.getInt("designContactListBackgroundColor", -1))));
    }
}
