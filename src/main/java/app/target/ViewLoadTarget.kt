package app.target

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget

/**
 * Glide target bound to an ImageView, sized by the view; subclasses get the loaded resource and
 * are told when the load is cleared.
 */
abstract class ViewLoadTarget(view: ImageView) : CustomViewTarget<ImageView, Any>(view) {

    abstract fun onLoadCleared()

    /**
     * Glide calls this when the load is cleared; the placeholder is dropped and subclasses only
     * get onLoadCleared.
     */
    override fun onResourceCleared(placeholder: Drawable?) {
        onLoadCleared()
    }
}
