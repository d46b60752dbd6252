/*
 * Creates a new, empty builder for picture-in-picture parameters.
 */
package app.incall2;

import android.app.PictureInPictureParams;

public final class PipParamsHelper {
    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
