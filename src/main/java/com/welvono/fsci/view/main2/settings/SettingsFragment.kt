/*
 * Builds the settings screen as one RecyclerView list and sets up the activity's toolbar and
 * floating button for it. onCreateView inflates the binding and keeps it in a field. onViewCreated
 * fills datas with title, separator, spacer and button rows and hands them to SettingsAdapter.
 * onDestroyView drops the binding, so the list can only be built between those two calls.
 * BillingStatus decides which SKU the manage-membership row gets and which icon and listener the
 * floating button gets. A successful result for pickFileRequestCode starts a SaveFileJob with the
 * returned path.
 */
package com.welvono.fsci.view.main2.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.bottombar.ActionCallback
import app.contacts.cache.BillingStatus
import app.contacts.cache.SaveFileJob
import base.BaseFragment
import base.BaseFragmentAction
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main2.settings.ItemAppInvite as ContactFieldsItem
import G7.ListOnlyBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.welvono.fsci.view.main2.settings.ItemSeparator as SettingsDividerItem
import view.listeners.SettingsAdapter
import view.listeners.SettingsClickListener
import view.listeners.SettingsDialogAction
import view.listeners.SettingsFutureAction
import view.listeners.ItemButton as SettingsItem
import view.listeners.SettingsLaunchAction
import view.listeners.SettingsNavAction
import view.listeners.SettingsNavClickListener
import view.listeners.SettingsOtherDialogAction
import view.listeners.SettingsPickerAction
import com.welvono.fsci.view.main2.contact.list.ItemFabSpacer as SettingsSpaceItem
import com.welvono.fsci.view.main2.settings.ItemAppInfo as SettingsTitleItem
import view.listeners.SubscriptionManageAction

class SettingsFragment: BaseFragment() {
    companion object {
        const val defaultFlags = 0
    }

    /**
     * Rows in the order SettingsAdapter receives them; the row types differ, hence Any. It is
     * reassigned on every onViewCreated, so reading it before the first view exists throws.
     */
    lateinit var datas: ArrayList<Any>
    /**
     * Non-null only between onCreateView and onDestroyView, which is why onViewCreated
     * dereferences it with !!.
     */
    var binding: ListOnlyBinding? = null
    val pickFileRequestCode = 33

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == pickFileRequestCode) {
            // Only an OK result whose Intent carries a file_path extra starts the save; a
            // cancelled pick or a missing extra is ignored and not passed to super.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("file_path")) {
                val ctx = requireContext()
                val filePath: String? = data.extras?.getString("file_path")
                // GlobalScope is not tied to this fragment, so the job keeps running after the
                // fragment or its view is destroyed; it gets the context captured here and the
                // returned path.
                GlobalScope.launch(block = SaveFileJob(ctx, filePath!!, null))
            }
        } else {
            // Request codes other than pickFileRequestCode are left to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ListOnlyBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the fragment from holding a destroyed view hierarchy; any later binding!! access
        // throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fresh list per view creation, so coming back to this screen does not duplicate rows.
        datas = ArrayList()

        datas.add(SettingsTitleItem())
        datas.add(SettingsDividerItem())
        datas.add(SettingsSpaceItem())
        datas.add(SettingsDividerItem())
        datas.add(SettingsItem(R.drawable.ic_home, R.string.settings_menu_home, SettingsNavAction(this)))
        datas.add(SettingsItem(R.drawable.ic_about, R.string.settings_about, SettingsDialogAction(this)))
        datas.add(SettingsItem(R.drawable.ic_howto, R.string.settings_howto, SettingsOtherDialogAction(this)))

        // Any premium plan counts here; the purchase lookup result is not used.
        val hasMonthlySubscription = if (BillingStatus.getStatus() == BillingStatus.Status.Premium) {
            BillingStatus.purchases.contains("premium_subscription")
            true
        } else {
            false
        }

        val sku = if (hasMonthlySubscription)  "premium_subscription"
        else ""

        val hasYearlySubscription = if (BillingStatus.getStatus() == BillingStatus.Status.Premium) {
            BillingStatus.purchases.contains("premium_subscription_yearly")
            true
        } else {
            false
        }
        // With Premium status both flags are true: sku becomes premium_subscription and realSku
        // becomes premium_subscription_yearly. With any other status both flags are false and
        // realSku is the empty string.
        val realSku = if (hasYearlySubscription)  "premium_subscription_yearly"
        else sku

        // The SKU is fixed when the view is created, so a later billing change only reaches this
        // row once the view is rebuilt.
        datas.add(SettingsItem(R.drawable.ic_manage_membership, R.string.settings_more, SubscriptionManageAction(this, realSku)))
        datas.add(SettingsItem(R.drawable.ic_donate, R.string.settings_donate, BaseFragmentAction(this, 1)))
        datas.add(SettingsItem(R.drawable.ic_color_2, R.string.settings_future, SettingsFutureAction(this)))




        datas.add(SettingsDividerItem())
        datas.add(SettingsItem(2131231035, R.string.settings_app_page, SettingsLaunchAction(this)))
        datas.add(SettingsItem(2131231013, R.string.settings_app_folder, SettingsPickerAction(this)))
        datas.add(SettingsDividerItem())
        datas.add(SettingsItem(R.drawable.ic_manage_membership, R.string.settings_legacy, ActionCallback(1, this)))
        datas.add(ContactFieldsItem())

        // The root of ListOnlyBinding is itself the RecyclerView that shows the rows.
        binding!!.root.adapter = SettingsAdapter(this, datas)
        binding!!.root.layoutManager = LinearLayoutManager(requireContext())
    }


    /**
     * Base-class toolbar hook: hides the toolbar and shows the floating button. It reads the
     * billing status at call time, so Premium gets a home icon with SettingsNavClickListener and
     * other statuses get a subscription icon with SettingsClickListener.
     */
    override fun setupToolbar() {
        mainActivity().setToolbarMode(MainActivity.ToolbarMode.NO_TOOLBAR)
        mainActivity().getFab().show()
        if (BillingStatus.getStatus() == BillingStatus.Status.Premium) {
            mainActivity().getFab().setImageResource(R.drawable.ic_home)
            mainActivity().getFab().setOnClickListener(SettingsNavClickListener(this))
        }
        else {
            mainActivity().getFab().setImageResource(R.drawable.ic_subscription)
            mainActivity().getFab().setOnClickListener(SettingsClickListener(this))
        }
    }



}
