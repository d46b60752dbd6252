/*
 * Immutable three-int span attribute.
 */
package veldavo;

import mediautil.MediaUtil;

public final class IntTriple implements SpanAttribute {
    public final int first;
    public final int second;
    public final int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Keys for the three fields, derived from indices 0, 1 and 2 through MediaUtil.toKey.
     */
    public static final String firstKey = MediaUtil.toKey(0);
    public static final String secondKey = MediaUtil.toKey(1);
    public static final String thirdKey = MediaUtil.toKey(2);
}
