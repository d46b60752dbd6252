package com.welvono.themekernel;

import android.graphics.Bitmap;

/**
 * Key names shared by host and theme; the host's bundle and ThemeDataProvider must use these same
 * strings.
 */
public interface DataProvider {
    /**
     * A string that contains the answer button title
     */
    public static final String STRING_ANSWER = "STRING_ANSWER";

    /**
     * A string that contains the caller name
     */
    public static final String STRING_NAME = "STRING_NAME";

    /**
     * A string that contains the phone number
     */
    public static final String STRING_PHONE = "STRING_PHONE";

    /**
     * A string that contains the contact date
     */
    public static final String STRING_DATE = "STRING_DATE";

    /**
     * A string that contains the SMS button title
     */
    public static final String STRING_MESSAGE = "STRING_MESSAGE";

    /**
     * A string that contains "speaker on" label
     */
    public static final String STRING_SPEAKER_ON = "STRING_SPEAKER_ON";

    /**
     * A string that contains "speaker off" label
     */
    public static final String STRING_SPEAKER_OFF = "STRING_SPEAKER_OFF";

    /**
     * A string that contains "mute on" label
     */
    public static final String STRING_MUTE_ON = "STRING_MUTE_ON";

    /**
     * A string that contains "mute off" label
     */
    public static final String STRING_MUTE_OFF = "STRING_MUTE_OFF";

    /**
     * A string that contains cancel button label
     */
    public static final String STRING_CANCEL = "STRING_CANCEL";

    /**
     * A string that contains ignore button label
     */
    public static final String STRING_IGNORE = "STRING_IGNORE";

    /**
     * A string that contains call back button label
     */
    public static final String STRING_CALL_BACK = "STRING_CALL_BACK";

    /**
     * A bytearray that contains the contact bitmap
     */
    public static final String BYTE_ARRAY_CONTACT_BITMAP = "BYTE_ARRAY_CONTACT_BITMAP";

    /**
     * A boolean that indicate if caller is without photo
     */
    public static final String BOOLEAN_IS_CALLER_WITHOUT_PHOTO =
            "BOOLEAN_IS_CALLER_WITHOUT_PHOTO";

    /**
     * A boolean that indicate if caller is unknown
     */
    public static final String BOOLEAN_IS_UNKNOWN =
            "BOOLEAN_IS_UNKNOWN";

    /**
     * A boolean that indicate if speaker is on
     */
    public static final String BOOLEAN_IS_SPEAKER_ON =
            "BOOLEAN_IS_SPEAKER_ON";

    /**
     * A boolean that indicate if mute is on
     */
    public static final String BOOLEAN_IS_MUTE_ON =
            "BOOLEAN_IS_MUTE_ON";

    /**
     * @param key The data provided,
     * @return Boolean value for the provided key.
     */
    boolean getBoolean(String key);

    /**
     * @param key The data provided,
     * @return Integer value for the provided key.
     */
    int getInt(String key);

    /**
     * @param key The data provided,
     * @return String value for the provided key.
     */
    String getString(String key);

    /**
     * @return The caller bitmap
     */
    Bitmap getBitmap();
}
