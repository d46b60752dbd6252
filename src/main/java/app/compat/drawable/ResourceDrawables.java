/*
 * Loads a drawable by resource id through AppCompat's shared ResourceManagerInternal singleton,
 * using the given context for the lookup.
 */
package app.compat.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

public final class ResourceDrawables {

    public static Drawable loadDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
