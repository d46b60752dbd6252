package photo

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** A full-size picture behind the caller's photo, loaded from a file path or URI. */
class BackgroundView(context: Context, photoUri: String) : ImageView(context) {
    init {
        // Center crop fills the view without distortion, cutting off edges when the aspect ratios
        // differ.
        scaleType = ScaleType.CENTER_CROP
        Glide.with(context).load(photoUri).into(this)
    }
}
