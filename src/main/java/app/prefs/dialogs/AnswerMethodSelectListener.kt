/*
 * Adapts AnswerMethodBinder so that binding an answer-method item saves that item's value as the
 * fragment's answer-method preference.
 */
package app.prefs.dialogs

import androidx.recyclerview.widget.RecyclerView
import app.bottombar.AnswerMethodBinder
import com.welvono.fsci.model.theme.AnswerMethodItem

class AnswerMethodSelectListener(val fragment: AnswerMethodFragment): AnswerMethodBinder {

    override fun bind(holder: RecyclerView.ViewHolder, item: AnswerMethodItem) {
        val value = item.answerMethodValue.toString()
        fragment.saveAnswerMethodPreference(value)
    }

}
