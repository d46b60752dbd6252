/*
 * Shows answer-method choices in a RecyclerView, one card per item, each image loaded by Glide
 * with caching off. On every bind it reads the saved answer method from default shared
 * preferences, paints the matching card green and records its position. Clicks go to an
 * ItemClickListener built from the adapter, holder, item and position.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.AnswerMethodItem
import G7.CardProgressBinding
import app.prefs.dialogs.AnswerMethodFragment
import app.prefs.dialogs.AnswerMethodSelectListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvono.fsci.model.AnswerMethod

class AnswerMethodAdapter(val context: Context, private val fragment: AnswerMethodFragment, var items: ArrayList<AnswerMethodItem>, val callback: AnswerMethodSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays -1 until a card matching the saved method is bound; binds of other cards leave it
     * unchanged.
     */
    private var selectedPosition = -1

    class AnswerMethodViewHolder (binding: CardProgressBinding): RecyclerView.ViewHolder(binding.root) {
        val thumbnailView : AppCompatImageView = binding.image
        val progressBar : ProgressBar = binding.progressBar
        val cardView : CardView = binding.card
        val uninstallButton : ImageButton = binding.button
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val viewHolder = holder as AnswerMethodViewHolder

        // With both disk and memory cache skipped, every bind decodes the drawable again.
        Glide.with(context)
                .load(item.drawableId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.thumbnailView)

        // The card layout is the same one ThemeAdapter uses, but here the uninstall button and
        // spinner are always hidden.
        viewHolder.uninstallButton.visibility = View.GONE
        viewHolder.progressBar.visibility = View.INVISIBLE

        val listener = ItemClickListener(this, holder,  item, position)
        viewHolder.itemView.setOnClickListener(listener)

        // Read on every bind. A missing value falls back to Undefined, and a stored name that
        // valueOf rejects also ends as Undefined through the catch.
        val selectedAnswerMethod =
            try {
                PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).getString("pAnswerMethod3", AnswerMethod.Undefined.name)!!.let { AnswerMethod.valueOf(it) }
            }catch (e: Exception){
                AnswerMethod.Undefined
            }

        val gridItemView = viewHolder.cardView
        // Cards are recycled, so the transparent branch is needed to clear a green background left
        // by an earlier bind.
        if (selectedAnswerMethod.name == item.answerMethodValue.name) {
            gridItemView.setBackgroundColor(context.resources.getColor(R.color.color_green4))
            selectedPosition = position

        } else {
            gridItemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AnswerMethodViewHolder(CardProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

}
