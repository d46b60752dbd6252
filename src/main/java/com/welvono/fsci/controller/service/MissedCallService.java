/*
 * Reads missed calls from the system call log and speaks a missed call through text to speech.
 * getMissedCalls walks the whole log, oldest entry first, and keeps only missed entries. Entries
 * at or before the time stored under pLastIgnoredMissedCall are dropped unless the caller asks to
 * include them. speakMissedCall takes its line from StringService or from a localized template and
 * hands it to TTSService; its test flag overrides the preference switch.
 */
package com.welvono.fsci.controller.service;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.model.CallEvent;
import com.welvono.fsci.model.MissedCall;

import java.util.ArrayList;
import java.util.Date;

public final class MissedCallService {
    /**
     * Returns null when READ_CALL_LOG is not granted or when reading fails. An empty list means
     * the log was read but no entry qualified.
     */
    public static ArrayList<MissedCall> getMissedCalls(Context ctx, boolean showIgnored){
        ArrayList<MissedCall> missedCallList = null;

        if(ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            ContentResolver android_db = ctx.getContentResolver();
            // Sorting by date ascending makes the returned list oldest first.
            Cursor cur = android_db.query(CallLog.Calls.CONTENT_URI, null, null, null, android.provider.CallLog.Calls.DATE + " ASC");
            try {

                // Column indexes are looked up once, before the row loop, and reused for each row.
                int numberCol = cur.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
                int dateCol = cur.getColumnIndex(android.provider.CallLog.Calls.DATE);
                int typeCol = cur.getColumnIndex(android.provider.CallLog.Calls.TYPE);
                missedCallList = new ArrayList<MissedCall>();

                if(cur.moveToFirst()) {
                    do {
                        String number = cur.getString(numberCol);
                        LOG.i("missed call from : " + number);
                        int type = cur.getInt(typeCol);

                        switch (type) {
                            case CallLog.Calls.MISSED_TYPE:
                                long time = cur.getLong(dateCol);
                                // With the default of 0, every missed call with a positive time
                                // passes. For example, if the stored value is 1000, an entry at
                                // 1000 is skipped unless showIgnored is set, while an entry at
                                // 1001 is kept.
                                long lastIgnoredMissedCall = PreferenceManager.getDefaultSharedPreferences(ctx).getLong("pLastIgnoredMissedCall", 0);
                                if(time > lastIgnoredMissedCall || showIgnored) {
                                    // A number of "-1" is stored as an empty string.
                                    if (number != null && number.equals("-1")) number = "";
                                    Date d = new Date(time);
                                    MissedCall missedCall = new MissedCall(number, d);
                                    missedCallList.add(missedCall);
                                }
                                break;
                        }
                    } while (cur.moveToNext());
                }
            } catch(Exception e) {
                LOG.e("erreur sur getMissedCalls", e);
                // Any rows already collected are discarded, so callers get null rather than a
                // partial list.
                missedCallList = null;
            } finally {
                // The cursor is closed on both the success path and the failure path.
                if(cur != null && !cur.isClosed()) cur.close();
            }
        }

        return missedCallList;
    }

    /**
     * Speaks only when test is true or pTtsUseForMissedCall is on; that switch defaults to off.
     */
    public static void speakMissedCall(Context ctx, CallEvent event, boolean test) {
        String contactName = event.getName();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean useTtsForMissedCall = preferences.getBoolean("pTtsUseForMissedCall", false);

        if(test || useTtsForMissedCall) {
            try {
                String missedCallLigne1 = StringService.getLigne1(ctx, event);

                String ttsStringMissedCall = preferences.getString("stringMissedCallLigne1", null);
                // When stringMissedCallLigne1 has no stored value, the line from StringService is
                // replaced by the localized ttsMissedCall template filled with the contact name.
                if(ttsStringMissedCall == null) missedCallLigne1 = String.format(ctx.getString(R.string.ttsMissedCall), contactName);


                // The test flag is passed on to TTSService. Any exception while building or
                // speaking the line is dropped, so this method never throws.
                TTSService.getInstance(ctx).speak(ctx, missedCallLigne1, test);
            }catch (Exception e){
            }
        }
    }
}
