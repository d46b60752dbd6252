/*
 * Holds the values a theme client and AbstractThemeService must agree on: extra keys and intent
 * actions for finding and launching a theme package, ACTION_ codes a theme reports when the user
 * presses a button, MSG_ codes used as Message.what between client and service, TYPE_ codes
 * carried in arg1 of MSG_NEW_WINDOW, and request codes for startActivityForResult.
 */
package com.welvono.themekernel.constants;

public class ThemeConstants {

    /** Bundle data **/
    public static final String EXTRA_THEME_PACKAGE = "theme_package";
    public static final String EXTRA_THEME_CLASS = "theme_class";
    public static final String EXTRA_THEME_LABEL = "theme_label";

    /** Intent action for theme **/
    public static final String INTENT_THEME_ACTION = "com.welvono.fsci.themev3";
    public static final String INTENT_THEME_LAUNCHER = "com.welvono.fsci.themelauncherv3";
    public static final String INTENT_THEME_SETTINGS = "com.welvono.fsci.themesettingsv3";

    /** Theme Client Actions (when user clicks on a button) **/
    public final static int ACTION_CLOSE = 0;
    /**
     * Action codes are not contiguous, and FakeActionManager and the service side switch on the
     * exact values.
     */
    public final static int ACTION_ANSWER_CALL = 3;
    public final static int ACTION_CANCEL_CALL = 4;
    public final static int ACTION_SPEAKER_ON = 5;
    public final static int ACTION_SPEAKER_OFF = 6;
    public final static int ACTION_MUTE_RINGER = 25;
    public final static int ACTION_UNMUTE_RINGER = 26;
    public final static int ACTION_MESSAGE_REPLY = 28;
    public final static int ACTION_READ = 24;
    public final static int ACTION_CANNED_RESPONSES = 29;
    public final static int ACTION_FEATURE_LIST = 30;
    public final static int ACTION_SEND_CANNED_RESPONSE = 31;
    public final static int ACTION_UPDATE_SCREEN = 21;

    /** Theme Server Actions (messages handled by AbstractThemeService) **/
    public final static int MSG_ACTION = 0;
	public final static int MSG_CLOSE = 1;
    /**
     * MSG_FAILSAFE is sent back by the service through the reply Messenger when no view could be
     * built.
     */
    public final static int MSG_FAILSAFE = 8;
    public static final int MSG_NEW_WINDOW = 2;
    public final static int MSG_ON_CALL_ANSWERED = 3;
    public final static int MSG_SHOW_FEATURE_LIST = 4;
    public final static int MSG_HIDE_FEATURE_LIST = 5;
    public final static int MSG_UPDATE_SPEAKER_ICON = 6;

    /** Type of call **/
    public final static int TYPE_INCOMING_CALL = 0;
    /**
     * The type picks which view builder AbstractThemeService calls; only the two call types mark
     * the view as a call for the feature bar.
     */
    public final static int TYPE_OUTGOING_CALL = 1;
    public final static int TYPE_INCOMING_SMS = 2;

    public static final int ACTIVITY_THEME_REQUEST_CODE = 13514;
    /**
     * ACTIVITY_THEME_PREVIEW is the request code startThemeLauncherActivityForPreview passes, so
     * the result comes back to onActivityResult under this code.
     */
    public static final int ACTIVITY_THEME_PREVIEW = 13515;
}
