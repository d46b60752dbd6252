package app.views

import android.view.View
import android.view.ViewGroup

/** This view and every view below it, parents before children. */
fun View.collectViews(): List<View> {
    val views = ArrayList<View>()
    views.add(this)
    if (this is ViewGroup) {
        // Depth-first: each child's whole subtree is added before its next sibling.
        for (i in 0 until childCount) views.addAll(getChildAt(i).collectViews())
    }
    return views
}
