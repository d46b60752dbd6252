// Stands in for com.reddit.indicatorfastscroll.FastScrollerView (not served): a column of section
// indicators beside a RecyclerView; touching one scrolls the list to the section's first item.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FastScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface ItemIndicatorSelectedCallback {
        fun onItemIndicatorSelected(indicator: FastScrollItemIndicator, indicatorCenterY: Int, itemPosition: Int)
    }

    val itemIndicatorSelectedCallbacks: MutableList<ItemIndicatorSelectedCallback> = ArrayList()
    /** Called with true when a touch on the indicators starts and false when it ends. */
    var onItemIndicatorTouched: ((Boolean) -> Unit)? = null
    var textColor: Int = Color.GRAY

    private var recyclerView: RecyclerView? = null
    private var getItemIndicator: ((Int) -> FastScrollItemIndicator?)? = null
    private var showIndicator: ((FastScrollItemIndicator, Int, Int) -> Boolean)? = null
    /** Each shown indicator with the adapter position of its first item. */
    private val sections = ArrayList<Pair<FastScrollItemIndicator, Int>>()
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = rebuild()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = rebuild()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = rebuild()
    }
    private var observed: RecyclerView.Adapter<*>? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    @JvmOverloads
    fun setupWithRecyclerView(
        recyclerView: RecyclerView,
        getItemIndicator: (Int) -> FastScrollItemIndicator?,
        showIndicator: ((FastScrollItemIndicator, Int, Int) -> Boolean)? = null,
        useDefaultScroller: Boolean = true
    ) {
        this.recyclerView = recyclerView
        this.getItemIndicator = getItemIndicator
        this.showIndicator = showIndicator
        rebuild()
        // The adapter may be set after this call.
        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> if (observed !== recyclerView.adapter) rebuild() }
    }

    private fun rebuild() {
        val adapter = recyclerView?.adapter
        if (observed !== adapter) {
            observed?.unregisterAdapterDataObserver(observer)
            adapter?.registerAdapterDataObserver(observer)
            observed = adapter
        }
        val found = ArrayList<Pair<FastScrollItemIndicator, Int>>()
        for (position in 0 until (adapter?.itemCount ?: 0)) {
            val indicator = getItemIndicator?.invoke(position) ?: continue
            if (found.none { it.first == indicator }) found.add(indicator to position)
        }
        sections.clear()
        found.forEachIndexed { i, s -> if (showIndicator?.invoke(s.first, i, found.size) != false) sections.add(s) }
        removeAllViews()
        for ((indicator, _) in sections) {
            addView(when (indicator) {
                is FastScrollItemIndicator.Text -> TextView(context).apply {
                    text = indicator.text
                    gravity = Gravity.CENTER
                    setTextColor(textColor)
                }
                is FastScrollItemIndicator.Icon -> ImageView(context).apply { setImageResource(indicator.iconRes) }
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) onItemIndicatorTouched?.invoke(true)
                select(event.y.toInt())
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onItemIndicatorTouched?.invoke(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** Picks the indicator under y (the nearest one above or below the column) and scrolls to it. */
    private fun select(y: Int) {
        if (sections.isEmpty()) return
        var index = sections.size - 1
        for (i in 0 until childCount) if (y < getChildAt(i).bottom) { index = i; break }
        val (indicator, position) = sections[index]
        val list = recyclerView ?: return
        val manager = list.layoutManager
        // Scrolls even when useDefaultScroller is false; the library then leaves scrolling to the
        // callbacks.
        if (manager is LinearLayoutManager) manager.scrollToPositionWithOffset(position, 0) else list.scrollToPosition(position)
        val child = getChildAt(index)
        val centerY = if (child != null) (child.top + child.bottom) / 2 else y
        itemIndicatorSelectedCallbacks.forEach { it.onItemIndicatorSelected(indicator, centerY, position) }
    }
}
