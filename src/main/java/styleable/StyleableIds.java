package styleable;

import com.welvono.fsci.R;

/**
 * Attribute id arrays of the app's own widgets, for obtainStyledAttributes.
 */
public final class StyleableIds {
    /** ThemeSoftButtonsOverlay: index 0 = overlayColor (any value: primary colour instead of the list background). */
    public static final int[] softButtonsOverlay = R.styleable.ThemeSoftButtonsOverlay;
}
