/*
 * Lists theme thumbnails in a RecyclerView and picks an image source for each item. An empty id
 * gets a bundled default image. An installed theme with no icon URL gets a PNG from its theme
 * folder. Any other item gets a remote icon URL, with a progress bar shown while it loads.
 * Installed themes also show an uninstall button that passes the item to the uninstall callback. A
 * row click asks the select callback whether to accept the item, and only a true result makes the
 * old and new rows rebind.
 */
package com.welvono.fsci.view.main.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.ThemeItem
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool

import java.io.File
import java.util.ArrayList

class ThemeAdapter(
    val context: Context,
    val fragment: Fragment,
    var data: ArrayList<ThemeItem>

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
     * Starts at 0, so the first accepted click rebinds row 0 together with the clicked row. It is
     * used only to choose which rows to rebind.
     */
    private var selectedPos = 0

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val menuItem = data[position]
        holder as AnswerMethodViewHolder

        // Cleared on every bind so that a recycled row that showed an installed theme does not
        // keep its button or spinner.
        holder.buttonUninstall.visibility  =View.GONE
        holder.progressBar.visibility  =View.INVISIBLE

        // An empty id selects the built-in default image, and the remote and local branches are
        // skipped.
        if (menuItem.id.isEmpty()){
            Glide.with(context)
                .load(R.drawable.answer_method_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.imageView)
            holder.progressBar.visibility  =View.INVISIBLE
        } else if (menuItem.iconUrl==null){
            holder.buttonUninstall.visibility  =View.VISIBLE
            holder.buttonUninstall.setOnClickListener {
                // Does nothing if no uninstall callback has been set.
                onUninstallListenerFunction?.invoke(menuItem)
            }

            Glide.with(context)
                .load(
                    File(
                        Tool.getThemePath(
                            context,
                            menuItem.id
                        ), menuItem.id + ".png"
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.imageView)
            holder.progressBar.visibility  =View.INVISIBLE
        } else {
            LOG.i("icon = ${menuItem.iconUrl}")
            // The spinner stays visible until one of the request listener callbacks below hides
            // it.
            holder.progressBar.visibility  =View.VISIBLE
            Glide.with(context)
                .load(menuItem.iconUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        LOG.i("exepceiotn")
                        holder.imageView.visibility  =View.VISIBLE
                        holder.progressBar.visibility =View.INVISIBLE
                        // Clears any image left over from a recycled row. Returning true tells
                        // Glide the failure has been handled, so Glide does not apply its own
                        // failure handling to the target.
                        holder.imageView.setImageDrawable(null)

                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        LOG.i("resource ready")
                        holder.imageView.visibility  =View.VISIBLE
                        holder.progressBar.visibility =View.INVISIBLE
                        // Returning false lets Glide set the loaded drawable on the image view
                        // itself.
                        return false
                    }

                })
                .into(holder.imageView)
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Throws UninitializedPropertyAccessException if setOnSelectListener was never
                // called. A false result leaves selectedPos unchanged and rebinds nothing.
                if (onSelectListenerFunction(menuItem)) {
                    notifyItemChanged(selectedPos)
                    selectedPos = position
                    notifyItemChanged(position)
                }
            }
        })

    }

    fun updateData(data: ArrayList<ThemeItem>) {
        // Only replaces the list reference. No notify call is made here, so the rows change on the
        // next notify or rebind.
        this.data = data
    }

    class AnswerMethodViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        internal var imageView = itemView.findViewById<AppCompatImageView>(R.id.imageViewThumb)
        internal var progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
        internal var cardView = itemView.findViewById<CardView>(R.id.cardView)
        internal var buttonUninstall = itemView.findViewById<ImageButton>(R.id.buttonUninstall)
    }

    /**
     * Because this is lateinit rather than nullable, it must be set before the first row click.
     */
    private lateinit var onSelectListenerFunction: ((ThemeItem) -> Boolean)
    fun setOnSelectListener(function: (ThemeItem) -> Boolean) {
        onSelectListenerFunction = function
    }

    /**
     * Nullable, so leaving it unset simply turns the uninstall button into a no-op.
     */
    private var onUninstallListenerFunction: ((ThemeItem) -> Unit)? = null
    fun setOnUninstallListener(function: (ThemeItem) -> Unit) {
        onUninstallListenerFunction = function
    }

}
