package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welvono.fsci.model.theme.AnswerMethodItem

/**
 * A tap on an answer-method card: the adapter's select listener stores the card's method, then
 * the cards are redrawn so the highlight moves to it.
 */
class ItemClickListener(
    private val adapter: AnswerMethodAdapter,
    private val holder: RecyclerView.ViewHolder,
    private val item: AnswerMethodItem,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.callback.bind(holder, item)
        // Every card is redrawn, not only this one, so the card that was selected before loses its
        // highlight.
        adapter.notifyDataSetChanged()
    }
}
