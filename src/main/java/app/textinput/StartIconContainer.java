/*
 * A horizontal strip at the start of a TextInputLayout that holds an optional start icon button
 * followed by a prefix text view. The constructor reads the icon's drawable, tint, size and scale
 * type and the prefix text from the styled attributes, then adds both children. The prefix shows
 * when it has text and the hint is not hidden, and the strip shows when either child does. Each
 * visibility change re-runs TextInputLayout.updateDummyDrawables. The prefix's padding follows the
 * edit text and is recomputed on every measure.
 */
package app.textinput;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

import styling.ThemeHelper;
import tint.TintModeHelper;
import viewsupport.ViewInfo;
import viewsupport.ViewRegistry;

public final class StartIconContainer extends LinearLayout {
    public boolean hintHidden;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public final TextInputLayout textInputLayout;
    public final AppCompatTextView prefixView = new AppCompatTextView(getContext(), null);
    public final CheckableImageButton startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, (ViewGroup) this, false);
    /**
     * Null when the prefix is empty, which keeps the prefix view hidden.
     */
    public CharSequence prefixText = null;
    /**
     * Starts at 0, so a configured size of 0 is never applied to the icon.
     */
    public int startIconSize;
    public ImageView.ScaleType startIconScaleType = null;
    public View.OnLongClickListener startIconLongClickListener = null;

    public StartIconContainer(TextInputLayout textInputLayout, TintTypedArray value) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts GONE, horizontal, wrap-content wide and full height, with start gravity;
        // updateVisibility decides later whether it shows.
        setVisibility(8);
        setOrientation(0);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        if (ThemeHelper.isRtl(getContext())) {
            ((ViewGroup.MarginLayoutParams) this.startIconView.getLayoutParams()).setMarginEnd(0);
        }
        // Clears the icon's click and long-click listeners. The stored long-click listener, still
        // null here, goes to PhotoDecoder.updateClickable before both listeners are dropped.
        View.OnLongClickListener onLongClickListener = this.startIconLongClickListener;
        this.startIconView.setOnClickListener(null);
        PhotoDecoder.updateClickable(this.startIconView, onLongClickListener);
        this.startIconLongClickListener = null;
        this.startIconView.setOnLongClickListener(null);
        PhotoDecoder.updateClickable(this.startIconView, null);
        // Tint list and mode are read first because setStartIconDrawable below applies them to the
        // drawable.
        if (value.hasValue(69)) {
            this.startIconTintList = ThemeHelper.getColorStateList(getContext(), value, 69);
        }
        if (value.hasValue(70)) {
            this.startIconTintMode = TintModeHelper.parseTintMode(value.getInt(70, -1), null);
        }
        if (value.hasValue(66)) {
            setStartIconDrawable(value.getDrawable(66));
            // The content description and the checkable flag are set only when a drawable
            // attribute is present; checkable defaults to true.
            if (value.hasValue(65)) {
                CharSequence k = value.getText(65);
                // This compares references, so the description is set only when a different object
                // is given.
                if (this.startIconView.getContentDescription() != k) {
                    this.startIconView.setContentDescription(k);
                }
            }
            this.startIconView.setCheckable(value.getBoolean(64, true));
        }
        // Defaults to the minimum touch target size. A value of 48 becomes the icon's minimum
        // width and height, while a negative value throws.
        int d = value.getDimensionPixelSize(67, getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        if (d < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        if (d != this.startIconSize) {
            this.startIconSize = d;
            this.startIconView.setMinimumWidth(d);
            this.startIconView.setMinimumHeight(d);
        }
        if (value.hasValue(68)) {
            ImageView.ScaleType b = PhotoDecoder.toScaleType(value.getInt(68, -1));
            this.startIconScaleType = b;
            this.startIconView.setScaleType(b);
        }
        this.prefixView.setVisibility(8);
        this.prefixView.setId(R.id.textinput_prefix_text);
        this.prefixView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        WeakHashMap<View, ViewInfo> infoMap = ViewRegistry.infoMap;
        this.prefixView.setAccessibilityLiveRegion(1);
        this.prefixView.setTextAppearance(value.getResourceId(60, 0));
        if (value.hasValue(61)) {
            this.prefixView.setTextColor(value.getColorStateList(61));
        }
        CharSequence k2 = value.getText(59);
        // Empty text is stored as null, so updateVisibility treats it as having no prefix, but the
        // view still gets the text exactly as given.
        this.prefixText = !TextUtils.isEmpty(k2) ? k2 : null;
        this.prefixView.setText(k2);
        // Visibility is settled before the children are added. The icon is added first so it comes
        // before the prefix.
        updateVisibility();
        addView(this.startIconView);
        addView(this.prefixView);
    }

    /**
     * A non-null drawable is tinted, shown and tinted again. Null hides the icon and clears its
     * listeners and content description.
     */
    public final void setStartIconDrawable(Drawable drawable) {
        this.startIconView.setImageDrawable(drawable);
        if (drawable != null) {
            PhotoDecoder.applyIconTint(this.textInputLayout, this.startIconView, this.startIconTintList, this.startIconTintMode);
            setStartIconVisible(true);
            PhotoDecoder.refreshIconTint(this.textInputLayout, this.startIconView, this.startIconTintList);
            return;
        }
        setStartIconVisible(false);
        View.OnLongClickListener onLongClickListener = this.startIconLongClickListener;
        this.startIconView.setOnClickListener(null);
        PhotoDecoder.updateClickable(this.startIconView, onLongClickListener);
        this.startIconLongClickListener = null;
        this.startIconView.setOnLongClickListener(null);
        PhotoDecoder.updateClickable(this.startIconView, null);
        if (this.startIconView.getContentDescription() != null) {
            this.startIconView.setContentDescription(null);
        }
    }

    public final void setStartIconVisible(boolean visible) {
        boolean z = true;
        // Acts only when the current visibility differs from the one requested, so repeated calls
        // skip the padding and visibility updates.
        if (this.startIconView.getVisibility() == 0 != visible) {
            CheckableImageButton checkableImageButton = this.startIconView;
            if (!visible) {
                z = false;
            }
            checkableImageButton.setVisibility(z ? 0 : 8);
            // Icon visibility affects the prefix's start padding and the strip's own visibility,
            // so both are recomputed.
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public final void updatePrefixPadding() {
        int paddingStart = 0;
        EditText editText = this.textInputLayout.editText;
        if (editText == null) {
            return;
        }
        boolean z = true;
        if (this.startIconView.getVisibility() != 0) {
            z = false;
        }
        // With the icon hidden, the prefix takes the edit text's start padding; with the icon
        // showing, its start padding is 0.
        if (!z) {
            WeakHashMap<View, ViewInfo> weakHashMap = ViewRegistry.infoMap;
            paddingStart = editText.getPaddingStart();
        }
        AppCompatTextView appCompatTextView = this.prefixView;
        int paddingTop = editText.getCompoundPaddingTop();
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int paddingBottom = editText.getCompoundPaddingBottom();
        WeakHashMap<View, ViewInfo> weakHashMap2 = ViewRegistry.infoMap;
        // Top and bottom padding follow the edit text's compound padding, and the end padding uses
        // the prefix-to-text spacing dimension.
        appCompatTextView.setPaddingRelative(paddingStart, paddingTop, dimensionPixelSize, paddingBottom);
    }

    public final void updateVisibility() {
        // A prefix of "+1" with the hint shown makes both the prefix and the strip visible. With
        // no prefix and a hidden icon, the strip is GONE.
        boolean z = this.prefixText != null && !this.hintHidden;
        boolean z2 = (this.startIconView.getVisibility() == 0) || z;
        setVisibility(z2 ? 0 : 8);
        this.prefixView.setVisibility(z ? 0 : 8);
        this.textInputLayout.updateDummyDrawables();
    }

    public final int getOffsetWidth() {
        boolean z = this.startIconView.getVisibility() == 0;
        // The icon's width plus its end margin counts only while the icon is visible. A 48 px icon
        // with a 16 px margin, and zero padding elsewhere, gives 64.
        int measuredWidth = z ? this.startIconView.getMeasuredWidth() + ((ViewGroup.MarginLayoutParams) this.startIconView.getLayoutParams()).getMarginEnd() : 0;
        WeakHashMap<View, ViewInfo> weakHashMap = ViewRegistry.infoMap;
        return getPaddingStart() + measuredWidth + this.prefixView.getPaddingStart();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after every measure so that the prefix padding follows the edit text's current
        // padding.
        updatePrefixPadding();
    }
}
