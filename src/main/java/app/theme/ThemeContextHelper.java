package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import n.c_2;

/**
 * Wraps a Context in a themed wrapper when the view attributes name a theme overlay.
 */
public final class ThemeContextHelper {

  public static final int[] THEME_ATTRS = {android.R.attr.theme, 2130969966};

  public static final int[] WRAPPER_ATTRS = {2130969456};

  /**
   * Returns the given context unchanged when the view names no overlay style, or when it is
   * already a c_2 built with that same style.
   */
  public static Context wrapContext(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // Read the overlay style from the view attributes.
    TypedArray obtainedOverlayAttrs =
        context.obtainStyledAttributes(attrs, WRAPPER_ATTRS, defStyleAttr, defStyleRes);
    int styleResIdFromView = obtainedOverlayAttrs.getResourceId(0, 0);
    obtainedOverlayAttrs.recycle();

    // Skip wrapping when no overlay is set or the context already uses it.
    boolean contextIsDifferentTheme =
        !(context instanceof c_2 && ((c_2) context).a == styleResIdFromView);
    if (styleResIdFromView == 0 || !contextIsDifferentTheme) {
      return context;
    }

    c_2 themedContext = new c_2(context, styleResIdFromView);
    // Also apply the theme or theme overlay given in the layout, the theme taking precedence.
    TypedArray obtainedOriginalAttrs = context.obtainStyledAttributes(attrs, THEME_ATTRS);
    final int themeId;
    int themeOverlay = 0;
    // Index 0 is android:theme, index 1 the second attribute in THEME_ATTRS; a nonzero theme wins
    // over the overlay, and applyStyle with force=true overrides values already set.
    int resourceId = obtainedOriginalAttrs.getResourceId(0, 0);
    themeId = resourceId;
    int resourceId2 = obtainedOriginalAttrs.getResourceId(1, 0);
    themeOverlay = resourceId2;

    // Recycle before use of the ids so the TypedArray returns to the pool even though only plain
    // ints are kept.
    obtainedOriginalAttrs.recycle();
    int applyId = themeId != 0 ? themeId : themeOverlay;
    if (applyId != 0) {
      themedContext.getTheme().applyStyle(applyId, true);
    }
    return themedContext;
  }
}
