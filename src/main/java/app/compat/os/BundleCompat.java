/*
 * Reads a parcelable of type g.a_2 from a bundle. It uses the typed lookup on API level 34 and
 * above and an untyped lookup with an instance check below that.
 */
package app.compat.os;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

public final class BundleCompat {

    public static final class BundleApi34Impl {
        public static Object getParcelable(Bundle bundle, String key) {
            return bundle.getParcelable(key, g.a_2.class);
        }
    }

    public static Object getParcelable(Bundle bundle, String key) {
        if (Build.VERSION.SDK_INT >= 34) {
            return BundleApi34Impl.getParcelable(bundle, key);
        }
        Parcelable parcelable = bundle.getParcelable(key);
        // Below API 34, a value of another type yields null instead of being returned.
        if (g.a_2.class.isInstance(parcelable)) {
            return parcelable;
        }
        return null;
    }
}
