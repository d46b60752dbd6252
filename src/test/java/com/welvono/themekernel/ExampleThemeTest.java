package com.welvono.themekernel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.androminigsm.themekernel.R;
import com.welvono.themekernel.constants.ThemeConstants;
import com.welvono.themekernel.service.ThemeTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExampleThemeTest {
    private final List<String> replies = new ArrayList<>();
    /**
     * Replies are recorded as "what:arg1" and only arrive when the main looper runs.
     */
    private final Messenger client = new Messenger(new Handler(getMainLooper(), m -> replies.add(m.what + ":" + m.arg1)));

    @Before
    public void grantOverlay() {
        // Set before each test so the theme may draw over other apps.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Binds the theme service as a client does and asks it for a window of the given type. */
    private ExampleThemeService newWindow(int type) throws Exception {
        ExampleThemeService service = Robolectric.setupService(ExampleThemeService.class);
        // The intent action is the one a theme client binds with.
        Messenger theme = new Messenger(service.onBind(new Intent(ThemeConstants.INTENT_THEME_ACTION)));
        Bundle data = new Bundle();
        data.putString(DataProvider.STRING_NAME, "Mona");
        data.putString(DataProvider.STRING_ANSWER, "Answer");
        // arg1 carries the window type, and the bundle carries the strings the data provider
        // serves.
        Message msg = Message.obtain(null, ThemeConstants.MSG_NEW_WINDOW, type, 0, data);
        // The service answers on this messenger.
        msg.replyTo = client;
        theme.send(msg);
        // Messenger delivery is posted, so the looper must run before the window exists.
        shadowOf(getMainLooper()).idle();
        return service;
    }

    @Test
    public void drawsTheCallScreenAndSendsTheUsersAnswerBack() throws Exception {
        ExampleThemeService service = newWindow(ThemeConstants.TYPE_INCOMING_CALL);
        assertTrue(service.lastView.isAttachedToWindow());
        assertEquals("Mona", ((TextView) service.lastView.getChildAt(0)).getText().toString());

        service.lastView.getChildAt(1).performClick();
        service.lastView.findViewById(R.id.feature_speaker).performClick();
        // Runs the posted replies before they are compared.
        shadowOf(getMainLooper()).idle();
        // The order matters: answer first, then speaker.
        assertEquals(List.of("0:" + ThemeConstants.ACTION_ANSWER_CALL, "0:" + ThemeConstants.ACTION_SPEAKER_ON), replies);
    }

    @Test
    public void aScreenTheThemeDoesNotDrawAsksTheClientToFallBack() throws Exception {
        newWindow(ThemeConstants.TYPE_INCOMING_SMS);
        assertEquals(List.of(ThemeConstants.MSG_FAILSAFE + ":0"), replies);
    }

    @Test
    public void launcherReturnsTheChosenTheme() {
        // Built as a client builds it, then aimed at the test launcher, since the named package is
        // not installed.
        Intent intent = ThemeTool.getIntentForThemeLauncherActivity("com.example.theme", ExampleThemeService.class.getName(), "Example")
                .setClass(RuntimeEnvironment.getApplication(), ExampleThemeLauncherActivity.class);
        Activity launcher = Robolectric.buildActivity(ExampleThemeLauncherActivity.class, intent).setup().get();
        // The launcher finishes during setup, with the chosen class as its result.
        assertTrue(launcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
        assertEquals(ExampleThemeService.class.getName(), shadowOf(launcher).getResultIntent().getStringExtra(ThemeConstants.EXTRA_THEME_CLASS));
    }
}
