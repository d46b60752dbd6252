package com.welvono.fsci.view.theming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvono.fsci.view.JUnitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import G7.MainScreenBinding;
import G7.SingleTextBinding;
import G7.SixButtonsBinding;

@RunWith(RobolectricTestRunner.class)
public class ThemedWidgetTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(JUnitActivity.class).setup().get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    /** A colour picked in the accent colour preference tints a themed button, with readable text. */
    @Test
    public void buttonFollowsTheAccentColourPreference() {
        ThemeColorPreferenceCompat preference = new ThemeColorPreferenceCompat(activity, Robolectric.buildAttributeSet().build());
        preference.setKey("designAccentColor");
        // Adding the preference to a screen gives it a PreferenceManager, which it needs to store
        // the picked colour.
        new PreferenceManager(activity).createPreferenceScreen(activity).addPreference(preference);
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(com.welvono.fsci.R.id.colorPresetGrid);
        // Children exist only after layout, and getChildAt(4) below needs the fifth one.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(4).performClick(); // fifth colour of the palette: indigo #FF3F51B5
        assertEquals(0xFF3F51B5, prefs.getInt("designAccentColor", 0));

        // A new button reads the accent colour as it is built. After the preference changes,
        // applyTheme() must be called to read it again.
        ThemeButton button = new ThemeButton(activity, null);
        assertEquals(0xFF3F51B5, button.getBackgroundTintList().getDefaultColor());
        // On the dark indigo tint the text is white. On the light 0xFFF0F0A0 below it turns black.
        assertEquals(Color.WHITE, button.getCurrentTextColor());

        prefs.edit().putInt("designAccentColor", 0xFFF0F0A0).commit();
        button.applyTheme();
        assertEquals(0xFFF0F0A0, button.getBackgroundTintList().getDefaultColor());
        assertEquals(Color.BLACK, button.getCurrentTextColor());
    }

    /** A themed text view takes its style from its tag when shown: colour and size of that style. */
    @Test
    public void textViewTakesItsStyleFromItsTag() {
        prefs.edit().putInt("designSecondaryTextColor", 0xFF123456).commit();
        SingleTextBinding binding = SingleTextBinding.inflate(activity.getLayoutInflater());
        ThemeAppCompatTextView text = binding.root;
        text.setTag("DynamicSubTitle");
        // Attaching the view applies the style named by its tag.
        activity.setContentView(text);

        assertEquals(Style.DynamicSubTitle, text.getStyle());
        assertEquals(0xFF123456, text.getCurrentTextColor());
        // 14 sp converted with this display's metrics, compared within 0.01 px.
        float px14sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, activity.getResources().getDisplayMetrics());
        assertEquals(px14sp, text.getTextSize(), 0.01f);
    }

    /** The main screen binding finds all its views; a binding on the wrong view names the one missing. */
    @Test
    public void bindingsFindTheirViewsOrNameTheMissingOne() {
        prefs.edit().putInt("designPrimaryColor", 0xFF336699).commit();
        MainScreenBinding main = org.robolectric.Robolectric
                .buildActivity(com.welvono.fsci.view.main.MainActivity.class).setup().get().getBinding();
        assertEquals(0xFF336699, main.bottomAppBar.getBackgroundTint().getDefaultColor());
        assertTrue(main.fragmentContainer.isAttachedToWindow());

        try {
            // A bare FrameLayout lacks the "first" child, so bind throws. fail() is reached only
            // if it does not.
            SixButtonsBinding.bind(new FrameLayout(activity));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.welvono.fsci:id/first", e.getMessage());
        }
    }
}
