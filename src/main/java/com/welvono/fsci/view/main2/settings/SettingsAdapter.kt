/*
 * Backs the settings list with a RecyclerView adapter over a mixed list of item objects.
 * getItemViewType maps each item's runtime class to a type constant, onCreateViewHolder inflates
 * the matching layout and holder for that constant, and onBindViewHolder hands the holder back to
 * the item's own setup method. Items of unrecognised classes fall through to separator rows, and
 * spacers and separators are never bound. The casts in binding rely on the type chosen for the
 * same position.
 */
package com.welvono.fsci.view.main2.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.welvono.fsci.R
import com.welvono.fsci.view.main2.MyFragment
import com.welvono.fsci.view.main2.contact.list.ItemFabSpacer
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeMaterialButton
import com.welvono.fsci.view.theming.ThemeSettingsImageView
import com.welvono.fsci.view.theming.ThemeTextInputEditText

/**
 * The fragment is passed to item setup methods, and datas is read by position in every callback,
 * so the list must not change without notifying the adapter.
 */
class SettingsAdapter(
    val fragment: MyFragment,
    val datas: ArrayList<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val TYPE_APP_INFO = 0
        const val TYPE_APP_INVITE = 1
        const val TYPE_SETTING = 2
        const val TYPE_SEPARATOR = 3
        const val TYPE_BUTTON = 4
        const val TYPE_FAB_SPACER = 5
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        return when (viewType) {
            TYPE_APP_INFO -> {
                val contactView = inflater.inflate(R.layout.item_app_info, parent, false)
                AppInfoViewHolder(contactView)
            }
            TYPE_APP_INVITE -> {
                val contactView = inflater.inflate(R.layout.item_app_invite, parent, false)
                AppInviteViewHolder(contactView)
            }
            TYPE_BUTTON -> {
                val contactView = inflater.inflate(R.layout.item_setting_button, parent, false)
                SettingButtonViewHolder(contactView)
            }
            // The FAB spacer reuses the plain holder because it has no children to bind.
            TYPE_FAB_SPACER -> {
                val contactView = inflater.inflate(R.layout.item_fab_spacer, parent, false)
                SeparatorViewHolder(contactView)
            }
            else -> {
                val contactView = inflater.inflate(R.layout.item_separator, parent, false)
                SeparatorViewHolder(contactView)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Only app info, invite and button items carry setup logic. Any other item is left as it was
     * inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (datas[position] is ItemAppInfo) {
            (datas[position] as ItemAppInfo).setupAppInfo(fragment, holder as AppInfoViewHolder)
        } else if (datas[position] is ItemAppInvite) {
            (datas[position] as ItemAppInvite).setupAppInvite(fragment, holder as AppInviteViewHolder)
        } else if (datas[position] is ItemButton) {
            (datas[position] as ItemButton).setup(holder.itemView.context, holder as SettingButtonViewHolder)
        }
    }

    /**
     * The first matching class wins, so an ItemSeparator, or an object of any other class, gets
     * TYPE_SEPARATOR.
     */
    override fun getItemViewType(position: Int): Int {
        return when (datas[position]) {
            is ItemAppInfo -> TYPE_APP_INFO
            is ItemAppInvite -> TYPE_APP_INVITE
            is ItemButton -> TYPE_BUTTON
            is ItemFabSpacer -> TYPE_FAB_SPACER
            else -> TYPE_SEPARATOR
        }
    }

    /**
     * Each holder looks up its child views once at creation, so repeated binds do no view
     * searches.
     */
    class AppInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textViewChangelog: TextView = itemView.findViewById(R.id.textViewChangelog)
        var textViewVersion: TextView = itemView.findViewById(R.id.textViewVersion)
        var buttonUnlock: ThemeMaterialButton = itemView.findViewById(R.id.buttonUnlock)
    }

    /**
     * Holds the invite row's text field and its two buttons.
     */
    class AppInviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val inputText: ThemeTextInputEditText = itemView.findViewById(R.id.inputText)
        internal val button: ThemeMaterialButton = itemView.findViewById(R.id.button)
        internal val buttonShare: ThemeMaterialButton = itemView.findViewById(R.id.buttonShare)
    }

    /**
     * Holds the row's label, its icon and the layout that takes the click.
     */
    class SettingButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val textView: ThemeAppCompatTextView = itemView.findViewById(R.id.textView)
        internal val imageView: ThemeSettingsImageView = itemView.findViewById(R.id.imageView)
        internal val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout)
    }

    /**
     * Holds no child views, because separator and spacer rows are never bound.
     */
    class SeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
