/*
 * Immutable name and int pair used as a span attribute, with field keys derived from indices 0 and
 * 1.
 */
package veldavo;

import mediautil.MediaUtil;

public final class NamedValue implements SpanAttribute {
    public final String name;
    public final int value;

    public NamedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public static final String nameKey = MediaUtil.toKey(0);
    public static final String valueKey = MediaUtil.toKey(1);
}
