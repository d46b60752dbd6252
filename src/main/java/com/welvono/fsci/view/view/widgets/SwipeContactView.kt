/*
 * A card that, once attached, installs a swipe-to-dismiss behavior for any direction and shows a
 * short snackbar when it is swiped away.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.Snackbar

class SwipeContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs!!, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Create a new SwipeDismissBehavior.
        val behavior = SwipeDismissBehavior<View>()

        // Configure it.
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY)
        behavior.setListener(object : SwipeDismissBehavior.OnDismissListener {
            // Snackbar.make walks up from this view to find a parent to show the message in.
            override fun onDismiss(view: View) {
                // Notify the user that the view was dismissed.
                Snackbar.make(
                    this@SwipeContactView, "View Swiped.",
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            override fun onDragStateChanged(state: Int) {}
        })

        // This cast requires the card's parent to be a CoordinatorLayout, and the behavior only
        // takes effect through those params.
        val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = behavior

    }


}
