/*
 * Shows answer-method choices as image rows in a RecyclerView and highlights the row whose value
 * matches the fragment's current answerMethod. Each bind loads the item's drawable through Glide
 * and hides the uninstall button and progress bar that the shared item_theme layout carries. A
 * click on a row first passes the row to the listener. It then rebinds the previously selected row
 * and the clicked row, and each rebind works out its highlight again.
 */
package com.welvono.fsci.view.main.theme

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvono.fsci.R
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.theme.AnswerMethodItem
import com.welvono.fsci.view.main.MyListItemClickListener
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForAll

import java.util.ArrayList

class AnswerMethodAdapter(
    val context: Context,
    val fragment: SettingsPhoneCallDesignFragmentForAll,
    var contact: ContactEntity?,
    var data: ArrayList<AnswerMethodItem>,
    private val listener: MyListItemClickListener
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rls = layoutInflater.inflate(R.layout.item_theme, parent, false)
        return AnswerMethodViewHolder(rls)
    }


    /**
     * Index of the row last recorded as selected, which is -1 until a bind or a click sets it. It
     * only decides which rows get rebound, because the highlight itself is read from the fragment.
     */
    private var selectedPos = -1
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val menuItem = data[position]
        holder as AnswerMethodViewHolder
        // Memory and disk caching are both off, so every bind decodes the drawable again.
        Glide.with(context)
            .load(menuItem.drawableId)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(holder.imageView)

        // Reset on every bind because rows are recycled and this adapter never uses these extra
        // controls.
        holder.buttonUninstall.visibility  =View.GONE
        holder.progressBar.visibility  =View.INVISIBLE

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onItemClick(holder, menuItem)
                // Rebinding both the old and the new row makes each one recompute its background
                // from fragment.answerMethod. For example, a move from row 2 to row 5 redraws both
                // rows.
                notifyItemChanged(selectedPos)
                selectedPos=position
                notifyItemChanged(position)
            }
        })

        // Compares the enum constant's name with the stored string. A match also records this row
        // as selectedPos, so the next click rebinds it.
        if ( fragment.answerMethod== menuItem.answerMethodValue.name ) {
            selectedPos = position
            holder.cardView.setBackgroundColor(context.resources.getColor(R.color.accent_color))
        }
        else{
            holder.cardView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    class AnswerMethodViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes construction fail at once if item_theme lacks any of these ids.
         */
        internal var imageView = itemView.findViewById<AppCompatImageView>(R.id.imageViewThumb)!!
        internal var progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)!!
        internal var cardView = itemView.findViewById<CardView>(R.id.cardView)!!
        internal var buttonUninstall = itemView.findViewById<ImageButton>(R.id.buttonUninstall)!!
    }

}
