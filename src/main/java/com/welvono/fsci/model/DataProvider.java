/*
 * Key-value source for call-screen text, flags and the caller picture. Views ask for values by the
 * constant keys below, and the picture is loaded straight into an ImageView.
 */
package com.welvono.fsci.model;

import android.content.Context;
import android.widget.ImageView;

public interface DataProvider {
    
    /**
     * Each key's prefix names the getter meant to read it: for example, STRING_NAME goes with
     * getString and BOOLEAN_IS_UNKNOWN with getBoolean.
     */
    final static String STRING_NAME = "STRING_NAME";
    final static String BOOLEAN_IS_UNKNOWN = "BOOLEAN_IS_UNKNOWN";
    final static String STRING_DATE = "STRING_DATE";
    final static String STRING_MESSAGE = "STRING_MESSAGE";
    final static String STRING_PHONE = "STRING_PHONE";
    final static String STRING_CALL_BACK = "STRING_CALL_BACK";
    final static String STRING_IGNORE = "STRING_IGNORE";
    final static String STRING_ANSWER = "STRING_ANSWER";
    final static String STRING_CANCEL = "STRING_CANCEL";
    final static String BYTE_ARRAY_CONTACT_BITMAP = "BYTE_ARRAY_CONTACT_BITMAP";
    final static String STRING_MUTE_ON = "STRING_MUTE_ON";
    final static String STRING_MUTE_OFF = "STRING_MUTE_OFF";
    final static String BOOLEAN_IS_MUTE_ON = "BOOLEAN_IS_MUTE_ON";
    final static String STRING_SPEAKER_ON = "STRING_SPEAKER_ON";
    final static String STRING_SPEAKER_OFF = "STRING_SPEAKER_OFF";
    final static String BOOLEAN_IS_SPEAKER_ON = "BOOLEAN_IS_SPEAKER_ON";
    final static String BOOLEAN_IS_CALLER_WITHOUT_PHOTO = "BOOLEAN_IS_CALLER_WITHOUT_PHOTO";

    public String getString(String keyword);
    public int getInt(String keyword);
    public boolean getBoolean(String keyword);
    
    /**
     * Fills the given view instead of returning a bitmap, leaving the loading to the
     * implementation.
     */
    public void getBitmap(Context context, ImageView imageView);
}
