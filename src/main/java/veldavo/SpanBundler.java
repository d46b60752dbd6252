/*
 * Serializes a span's position and flags within a Spanned into a Bundle under index-derived keys.
 */
package veldavo;

import mediautil.MediaUtil;

import android.os.Bundle;
import android.text.Spanned;

public final class SpanBundler {
    public static final String startKey = MediaUtil.toKey(0);
    public static final String endKey = MediaUtil.toKey(1);
    public static final String flagsKey = MediaUtil.toKey(2);
    public static final String typeKey = MediaUtil.toKey(3);
    public static final String extrasKey = MediaUtil.toKey(4);

    public static Bundle toBundle(Spanned spannedStr, Object span, int type, Bundle extras) {
        Bundle bundle = new Bundle();
        // Start, end and flags are read from the Spanned itself, and Android reports -1 for a span
        // that is not attached to it.
        bundle.putInt(startKey, spannedStr.getSpanStart(span));
        bundle.putInt(endKey, spannedStr.getSpanEnd(span));
        bundle.putInt(flagsKey, spannedStr.getSpanFlags(span));
        bundle.putInt(typeKey, type);
        // Extras are stored only when non-null, so readers must handle an absent key.
        if (extras != null) {
            bundle.putBundle(extrasKey, extras);
        }
        return bundle;
    }

}
