/*
 * RecyclerView adapter that turns a mixed list of row objects into rows, choosing a layout by each
 * item's runtime class. getItemViewType and onCreateViewHolder must agree on the numeric view
 * types: 0 app info, 1 invite, 4 button, 5 spacer, and 3 for anything else. onBindViewHolder then
 * casts the holder to match the item's class. Spacer and plain rows get nothing bound. The list is
 * read directly, so the RecyclerView sees changes to it only after a notify call.
 */
package view.listeners

import android.graphics.Paint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import base.BaseFragment
import app.contacts.cache.BillingStatus
import databinding.AppInfoBinding
import databinding.AppInviteBinding
import G7.FabSpacerBinding
import databinding.ItemButtonBinding
import databinding.PlainItemBinding
import com.welvono.fsci.view.main2.contact.list.ItemFabSpacer as SpacerItem
import com.welvono.fsci.view.main2.settings.ItemAppInfo
import com.welvono.fsci.view.main2.settings.ItemAppInvite

class SettingsAdapter(
	val fragment: BaseFragment,
	val items: ArrayList<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	companion object {
		const val TYPE_APP_INFO = 0
		const val TYPE_INVITATION = 1
		const val TYPE_BUTTON = 4
	}

	override fun getItemCount() = items.size

	/**
	 * The checks run in order, so an item matching none of the four classes becomes a plain row of
	 * type 3.
	 */
	override fun getItemViewType(position: Int): Int {
		return when {
			items[position] is ItemAppInfo -> TYPE_APP_INFO
			items[position] is ItemAppInvite -> TYPE_INVITATION
			items[position] is ItemButton -> TYPE_BUTTON
			items[position] is SpacerItem -> 5
			else -> 3
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when {
			items[position] is ItemAppInfo -> {
				val item = items[position] as ItemAppInfo
				val holderAppInfo = holder as AppInfoViewHolder
				try {
					// getPackageInfo can throw if the package is not found. In that case the
					// version line is hidden and the rest of the row is still bound.
					val pInfo = fragment.requireContext().packageManager.getPackageInfo(fragment.requireContext().packageName, 0)
					// longVersionCode exists only from API 28 (P). Older devices read the int
					// versionCode instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						holderAppInfo.versionView.text = "v${pInfo.versionName} (build ${pInfo.longVersionCode})"
					} else {
						holderAppInfo.versionView.text = "v${pInfo.versionName} (build ${pInfo.versionCode})"
					}
				} catch (e: Exception) {
					holderAppInfo.versionView.visibility = View.GONE
					e.printStackTrace()
				}

				holderAppInfo.changelogView.paintFlags = holderAppInfo.changelogView.paintFlags or Paint.UNDERLINE_TEXT_FLAG

				holderAppInfo.changelogView.setOnClickListener(ChangelogClickListener(0, fragment))
				// Holders are recycled, so each branch sets the button's visibility explicitly.
				// Otherwise a row reused from a premium state could keep a hidden button, or the
				// reverse.
				if (BillingStatus.getStatus() === BillingStatus.Status.Premium) {
					holderAppInfo.unlockButton.visibility = View.GONE
				} else {
					holderAppInfo.unlockButton.visibility = View.VISIBLE

					holderAppInfo.unlockButton.setOnClickListener(UnlockClickListener(0, fragment))
				}
			}
			items[position] is ItemAppInvite -> {
				val item = items[position] as ItemAppInvite
				val holderInvite = holder as InviteViewHolder

				// Each listener gets the item, the fragment and this holder, so clicks act on the
				// row that was just bound.
				holderInvite.inputText.setOnClickListener(InputTextClickListener(item, fragment, holderInvite))

				holderInvite.inviteButton.setOnClickListener(InviteButtonClickListener(item, fragment, holderInvite))

				holderInvite.shareButton.setOnClickListener(ShareClickListener(0, fragment))
			}
			items[position] is ItemButton -> {
				val item = items[position] as ItemButton
				val c = holder.itemView.context
				val holderButton = holder as ButtonViewHolder

				// The click handler is attached to the whole root layout, and whatever onClick
				// returns is ignored.
				holderButton.rootLayout.setOnClickListener {
					item.onClick()
				}

				holderButton.textView.text = c.getString(item.titleRes)
				holderButton.imageView.setImageDrawable(c.getDrawable(item.iconRes))
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return when (viewType) {
			// Each view type maps to its own binding, and these must match the numbers returned by
			// getItemViewType.
			TYPE_APP_INFO -> AppInfoViewHolder(AppInfoBinding.inflate(inflater, parent, false))
			TYPE_INVITATION -> InviteViewHolder(AppInviteBinding.inflate(inflater, parent, false))
			5 -> SpacerViewHolder(FabSpacerBinding.inflate(inflater, parent, false))
			TYPE_BUTTON -> ButtonViewHolder(ItemButtonBinding.inflate(inflater, parent, false))
			else -> PlainViewHolder(PlainItemBinding.inflate(inflater, parent, false))
		}
	}

	class SpacerViewHolder(binding: FabSpacerBinding): RecyclerView.ViewHolder(binding.root)

	class PlainViewHolder(binding: PlainItemBinding): RecyclerView.ViewHolder(binding.root)

	class InviteViewHolder(binding: AppInviteBinding): RecyclerView.ViewHolder(binding.root) {
		val inputText = binding.inputText
		val inviteButton = binding.button
		val shareButton = binding.buttonShare
	}

	class AppInfoViewHolder(binding: AppInfoBinding): RecyclerView.ViewHolder(binding.root) {
		val versionView = binding.textViewVersion
		val changelogView = binding.textViewChangelog
		val unlockButton = binding.buttonUnlock
	}

	class ButtonViewHolder(binding: ItemButtonBinding): RecyclerView.ViewHolder(binding.root) {
		val textView = binding.textView
		val imageView = binding.imageView
		val rootLayout = binding.constraintLayout
	}
}
