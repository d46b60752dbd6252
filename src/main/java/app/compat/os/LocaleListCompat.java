/*
 * Wraps a platform LocaleList behind LocaleListInterface and builds one from a comma-separated
 * string of language tags. Null or empty input returns the shared empty instance. Equality, hash
 * code and string form all delegate to the wrapped list.
 */
package app.compat.os;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Returned for every null or empty input of fromLanguageTags.
     */
    public static final LocaleListCompat sEmptyLocaleList = new LocaleListCompat(new LocaleListWrapper(new LocaleList(new Locale[0])));
    public final LocaleListInterface locales;

    public static final class LocaleConstants {
        public static final int defaultIndex;

        static {
            defaultIndex = 0;
            new Locale("en", "XA");
            new Locale("ar", "XB");
        }
    }

    public LocaleListCompat(LocaleListWrapper localeListWrapper) {
        this.locales = localeListWrapper;
    }

    public static LocaleListCompat fromLanguageTags(String str) {
        if (str == null || str.isEmpty()) {
            return sEmptyLocaleList;
        }
        // A limit of -1 keeps empty segments, so "en,,fr" gives three tags. LocaleList rejects
        // repeated locales, so listing one tag twice makes the constructor throw.
        String[] tags = str.split(",", -1);
        int length = tags.length;
        Locale[] localeArr = new Locale[length];
        for (int i = 0; i < length; i++) {
            String tag = tags[i];
            int defaultIndex = LocaleConstants.defaultIndex;
            localeArr[i] = Locale.forLanguageTag(tag);
        }
        return new LocaleListCompat(new LocaleListWrapper(new LocaleList(localeArr)));
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Lists are equal only when both are LocaleListCompat and their wrapped interfaces are
        // equal.
        return (obj instanceof LocaleListCompat) && this.locales.equals(((LocaleListCompat) obj).locales);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.locales.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.locales.toString();
    }
}
