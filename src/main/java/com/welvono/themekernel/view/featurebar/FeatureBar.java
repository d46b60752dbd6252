/*
 * A RelativeLayout bar with a list button, a speaker button and a features LinearLayout, all
 * looked up by id in its own children. init wires the two buttons to the action manager. The list
 * button hides the list, or sends action 30 when the list is not shown. The speaker button sends 5
 * or 6 depending on speakerOn, which updateSpeakerIcon sets. showFeatureList fills the layout with
 * one button per feature, from a Bundle or a Feature list. Each button calls the manager with its
 * action and arguments.
 */
package com.welvono.themekernel.view.featurebar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androminigsm.themekernel.R;
import com.welvono.themekernel.ActionManagerInterface;

import java.util.List;

public class FeatureBar extends RelativeLayout {
	/**
	 * The count is stored under this key, and each feature's values under a prefix plus a
	 * zero-based index. For example, the first label is under FEATURE_BAR_BUNDLE_FEATURE_LABEL_0.
	 */
	public static final String FEATURE_BAR_BUNDLE_NBR_FEATURES = "FEATURE_BAR_BUNDLE_NBR_FEATURES";
	public static final String FEATURE_BAR_BUNDLE_FEATURE_LABEL_PREFIX = "FEATURE_BAR_BUNDLE_FEATURE_LABEL_";
	public static final String FEATURE_BAR_BUNDLE_FEATURE_ACTION_PREFIX = "FEATURE_BAR_BUNDLE_FEATURE_ACTION_";
	public static final String FEATURE_BAR_BUNDLE_FEATURE_STRING_ARG_PREFIX = "FEATURE_BAR_BUNDLE_FEATURE_STRING_";
	public static final String FEATURE_BAR_BUNDLE_FEATURE_INT_ARG_PREFIX = "FEATURE_BAR_BUNDLE_FEATURE_INT_";
	private ActionManagerInterface actionManager;
	/**
	 * Read by the list button's click to choose between hiding the list and requesting it.
	 */
	private boolean featureListShown = false;
	/**
	 * Holds the last value passed to updateSpeakerIcon and chooses action 5 or 6 on a speaker
	 * click.
	 */
	private boolean speakerOn;

	public FeatureBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeatureBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void addFeatureButton(final int action, String text,
			final int intArg, final String strArg) {
		// With a null root, the layout XML's own layout params are dropped. The lp below supplies
		// them instead: full width, wrapped height and a 4 dp bottom margin.
		Button button = (Button) LayoutInflater.from(getContext()).inflate(
				R.layout.feature_button, null);
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A button made before init, or after init with a null manager, does nothing on
				// click.
				if (actionManager != null)
					actionManager.action(getContext(), action, intArg, strArg);

			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, getDip(0), 0, getDip(4));
		getFeaturesLinearLayout().addView(button, lp);
	}

	public ActionManagerInterface getActionManager() {
		return actionManager;
	}

	/**
	 * Converts dp to pixels, truncated toward zero. For example, 4 dp at density 2.0 gives 8 px.
	 */
	protected int getDip(int value) {
		final Resources r = getResources();
		final float px = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
		return (int) px;
	}

	public LinearLayout getFeaturesLinearLayout() {
		return (LinearLayout) findViewById(R.id.features);
	}

	public ImageButton getSpeakerIcon() {
		return (ImageButton) findViewById(R.id.feature_speaker);
	}

	public void hideFeatureList() {
		featureListShown = false;
		// showFeatureList calls this first, so repeated calls replace the buttons instead of
		// appending to them.
		getFeaturesLinearLayout().removeAllViews();
	}

	public void init(ActionManagerInterface actionManager,
			boolean showSpeakerIcon) {
		this.actionManager = actionManager;
		((ImageButton) findViewById(R.id.feature_list))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (featureListShown) {
							hideFeatureList();
						} else {
							// This does not show anything itself; featureListShown becomes true
							// only once showFeatureList runs.
							if (FeatureBar.this.actionManager != null)
								FeatureBar.this.actionManager.action(getContext(), 30);
						}
					}
				});
		if (showSpeakerIcon) {
			getSpeakerIcon().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (FeatureBar.this.actionManager != null)
						if (!speakerOn)
							FeatureBar.this.actionManager.action(getContext(), 5);
						else
							FeatureBar.this.actionManager.action(getContext(), 6);
				}
			});
		} else
			getSpeakerIcon().setVisibility(GONE);
	}

	public void showFeatureList(Bundle bundle) {
		hideFeatureList();
		// A Bundle without this key yields 0, so no buttons are added. A missing label or string
		// argument yields null, and a missing int argument yields 0.
		int nbrFeatures = bundle.getInt(FEATURE_BAR_BUNDLE_NBR_FEATURES);
		for (int i = 0; i < nbrFeatures; i++) {
			int action = bundle.getInt(FEATURE_BAR_BUNDLE_FEATURE_ACTION_PREFIX
					+ i);
			String label = bundle
					.getString(FEATURE_BAR_BUNDLE_FEATURE_LABEL_PREFIX + i);
			int intArg = bundle.getInt(FEATURE_BAR_BUNDLE_FEATURE_INT_ARG_PREFIX + i);
			String strArg = bundle.getString(FEATURE_BAR_BUNDLE_FEATURE_STRING_ARG_PREFIX + i);
			addFeatureButton(action, label, intArg, strArg);
		}
		featureListShown = true;
	}

	public void showFeatureList(List<Feature> featureList) {
		hideFeatureList();
		for (Feature feature : featureList) {
			addFeatureButton(feature.getAction(), feature.getText(), feature.getIntArg(), feature.getStrArg());
		}
		featureListShown = true;
	}

	public void updateSpeakerIcon(boolean on) {
		this.speakerOn = on;
		if (!on)
			getSpeakerIcon().setImageResource(R.drawable.ic_action_speaker_on);
		else
			getSpeakerIcon()
					.setImageResource(R.drawable.ic_action_speaker_off);
	}
}
