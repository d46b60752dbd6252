/*
 * Static wrappers, each making one platform call on the object it is given, for
 * picture-in-picture, view translation, rendering and media metrics builders.
 */
package app.incall2;

import android.app.PictureInPictureParams;
import android.graphics.RenderNode;
import android.media.metrics.TrackChangeEvent;
import android.view.autofill.AutofillId;
import android.view.translation.ViewTranslationRequest;

public final class ApiHelper {
    public static PictureInPictureParams.Builder setSeamlessResizeDisabled(PictureInPictureParams.Builder builder) {
        // Turns off seamless resizing and returns the builder so further calls can be chained.
        return builder.setSeamlessResizeEnabled(false);
    }

    public static ViewTranslationRequest.Builder createTranslationRequest(AutofillId autofillId, long virtualChildId) {
        return new ViewTranslationRequest.Builder(autofillId, virtualChildId);
    }

    public static void clearRenderEffect(RenderNode renderNode) {
        // Passing null removes any render effect set on the node.
        renderNode.setRenderEffect(null);
    }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String mimeType) {
        builder.setContainerMimeType(mimeType);
    }
}
