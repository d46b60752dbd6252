/*
 * Text view that, when a theme flag allows, sets its line height from text appearance styles: at
 * construction from the style its attributes reference, and later from each appearance passed to
 * setTextAppearance. resolveDimension performs the size lookup for both paths.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.theme.ThemeContextHelper;
import styling.ThemeFlags;
import resources.attrs.AttrIds;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        super(ThemeContextHelper.wrapContext(context, attrs, android.R.attr.textViewStyle, 0), attrs, android.R.attr.textViewStyle);
        Context ctx = getContext();
        // 2130969925: boolean theme attribute that switches line-height handling on
        boolean enabled = ThemeFlags.isEnabled(ctx, 2130969925, true);
        if (!enabled) {
            return;
        }
        Resources.Theme theme = ctx.getTheme();
        TypedArray a = theme.obtainStyledAttributes(
                attrs,
                AttrIds.textViewAttrs,
                android.R.attr.textViewStyle,
                0);
        // Indices 1 and 2 are tried in that order; -1 means neither gave a size.
        int lineHeight = resolveDimension(ctx, a, 1, 2);
        a.recycle();
        boolean has = lineHeight != -1;
        if (!has) {
            TypedArray styleArray = theme.obtainStyledAttributes(
                    attrs,
                    AttrIds.textViewAttrs,
                    android.R.attr.textViewStyle,
                    0);
            // Index 0 holds a style resource id; -1 means none, so nothing is applied.
            int styleRes = styleArray.getResourceId(0, -1);
            styleArray.recycle();
            if (styleRes != -1) {
                applyLineHeight(styleRes, theme);
            }
        }
    }

    /**
     * Returns the first non-negative pixel size among the indices in order, or -1 if none has one
     * or indices is empty; a TYPE_ATTRIBUTE (2) value is looked up in the theme. Example: index 1
     * absent gives -1, then index 2 of 16px returns 16.
     */
    public static int resolveDimension(Context ctx, TypedArray a, int... indices) {
        int result = -1;
        for (int i = 0; i < indices.length && result < 0; i++) {
            int idx = indices[i];
            TypedValue tv = new TypedValue();
            boolean hasValue = a.getValue(idx, tv);
            if (hasValue && tv.type == 2) {
                TypedArray resolved = ctx.getTheme().obtainStyledAttributes(new int[]{tv.data});
                result = resolved.getDimensionPixelSize(0, -1);
                resolved.recycle();
            } else {
                result = a.getDimensionPixelSize(idx, -1);
            }
        }
        return result;
    }

    public final void applyLineHeight(int styleRes, Resources.Theme theme) {
        Context ctx = getContext();
        TypedArray a = theme.obtainStyledAttributes(styleRes, AttrIds.textAppearanceAttrs);
        int lineHeight = resolveDimension(ctx, a, 1, 2);
        a.recycle();
        // Zero is applied; only the -1 not-found result is skipped.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // Line height is applied after super's appearance handling, and only when the flag is on.
        super.setTextAppearance(context, resId);
        boolean enabled = ThemeFlags.isEnabled(context, 2130969925, true);
        if (enabled) {
            applyLineHeight(resId, context.getTheme());
        }
    }
}
