/*
 * Sets system gesture insets on a WindowInsets.Builder, for building window insets by hand.
 */
package app.compat.render;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class WindowInsetsHelper {

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }
}
