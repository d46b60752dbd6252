/*
 * Declares how a RecyclerView holder is filled from an AnswerMethodItem.
 */
package app.bottombar

import androidx.recyclerview.widget.RecyclerView
import com.welvono.fsci.model.theme.AnswerMethodItem

interface AnswerMethodBinder {
    fun bind(holder: RecyclerView.ViewHolder, item: AnswerMethodItem)
}
