/*
 * Holds three static int arrays of attribute resource ids; the first starts with the platform name
 * attribute and then lists numeric ids.
 */
package app.attrs;

public final class ResourceIds {
    public static final int[] attrIds = {
            android.R.attr.name,
            2130968578,
            2130968975,
            2130968976,
            2130969897,
    };

    public static final int[] otherAttrIds = {
            2130969552,
    };

    public static final int[] extraAttrIds = {
            2130969186,
    };
}
