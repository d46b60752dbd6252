package app.welnevan

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The round tile behind an in-call button's icon: as high as it is wide. */
class SquareRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec too, so the height always matches the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
