package app.incall2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ViewFlipper
import com.flaviofaria.kenburnsview.KenBurnsView

/**
 * The caller's slideshow: two picture views that take turns, with a cross-fade; with Ken Burns
 * on, the pictures pan and zoom slowly.
 */
class ContactPhotoView(context: Context, kenBurns: Boolean) : ViewFlipper(context) {
    init {
        // Exactly two children, so nextView alternates 0, 1, 0 and always names the one not shown.
        for (i in 0..1) {
            val picture = if (kenBurns) {
                KenBurnsView(context).apply { setTransitionGenerator(RandomCropStrategy()) }
            } else {
                ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            }
            addView(picture, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // Fade in and fade out run together on each switch, which gives the cross-fade.
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    /** The picture view shown after the current one. */
    val nextView: View
        get() = getChildAt((displayedChild + 1) % childCount)
}
