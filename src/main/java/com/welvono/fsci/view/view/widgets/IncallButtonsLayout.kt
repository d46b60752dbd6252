/*
 * Shows the user's chosen in-call buttons as a four-column grid, built on attach from the list
 * that SettingsActionBarFragment loads. Each entry's id serves as the RecyclerView view type:
 * onCreateViewHolder maps it to a button class, and onBindViewHolder hands that button this
 * layout's CallViewLayout. Visibility follows the call state and is checked on attach and on each
 * slide change. myCallViewLayout has to be set before the adapter binds, or the lateinit read
 * fails.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.telecom.Call
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import buttons.ActionOneButton
import buttons.ActionThirteenButton
import app.welnevan.AudioRouteButton
import app.welnevan.CallContactButton
import app.welnevan.CallHoldButton
import app.welnevan.CallIconButton
import app.welnevan.CallNumberButton
import app.welnevan.CallStatusIconView
import app.welnevan.ConferenceButton
import app.welnevan.MuteToggleView
import app.welnevan.SmsButton
import app.welnevan.SquareIconFrame as IncallButton
import app.incall.CallContext
import app.call.ui.SlideshowListener as IncallUiLifecycleDelegate
import com.welvono.fsci.model.IncallButtonsSettings
import com.welvono.fsci.view.preferences.SettingsActionBarFragment
import com.welvono.fsci.view.view.CallViewLayout
import app.decoration.ItemSpacing as GridSpacingItemDecoration

/** Grid of in-call action buttons. Visible while the call is dialing, active or on hold, or,
 * without a call, while the call context is not connected. */
class IncallButtonsLayout(context: Context, attr: AttributeSet?) :
    RecyclerView(context, attr, 0), IncallUiLifecycleDelegate, CallWidget {

    /**
     * Hidden until updateVisibility runs, so the grid does not show before the call state is
     * checked; the layout preview keeps it visible.
     */
    init {
        if (!isInEditMode)
            visibility = GONE
    }

    override lateinit var myCallViewLayout: CallViewLayout
    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    override fun onSlideChanged(position: Int) {
        updateVisibility()
    }

    override fun onFinished() {

    }

    fun updateVisibility() {
        // Without a call, the grid shows only while the context is not connected. With a call, it
        // shows only in the active, holding or dialing state, so a ringing call hides it.
        visibility = if(call == null)
            if(callContext.connected) GONE else VISIBLE
        else
            if(call!!.state == Call.STATE_ACTIVE
                || call!!.state == Call.STATE_HOLDING
                || call!!.state == Call.STATE_DIALING) VISIBLE else GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateVisibility()
        val list = SettingsActionBarFragment.loadIncallButtons(getContext())

        adapter = IncallButtonsAdapter(list)
        // Set the number of columns that appear in the grid of buttons.
        layoutManager = GridLayoutManager(context, 4)
        // Must match the column count given to GridLayoutManager above.
        val spanCount = 4
        // Spacing is 16 scaled by horizontal dpi over 160; at an xdpi of 320 the density is 2 and
        // the spacing 32 pixels.
        val dpi = context.resources.displayMetrics.xdpi
        val density = dpi / 160f
        val spaceInPixels = (16 * density).toInt()
        addItemDecoration(GridSpacingItemDecoration(spanCount, spaceInPixels, true))
    }

    // Implementation of RecyclerView adapter that creates a different button view
    // based on the viewType value.
    inner class IncallButtonsAdapter(val ids: List<IncallButtonsSettings>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return ids.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // Buttons that are CallWidgets get this layout's CallViewLayout, so they read the same
            // call context; RecyclerView binds a holder before attaching its view.
            if (view is CallWidget){
                view.myCallViewLayout = myCallViewLayout
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The stored id becomes the view type, so holders are recycled only between buttons of
            // the same kind.
            return ids[position].id.toInt()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Widens the view type back to Long to compare it with the button ids.
            val buttonId = viewType + 0L
            // Any id without its own case gets a CallIconButton, the same as id 9.
            val view = when (buttonId) {
                1L -> ActionOneButton(parent.context)
                2L -> CallContactButton(parent.context)
                3L -> CallHoldButton(parent.context)
                4L -> ConferenceButton(parent.context)
                7L -> MuteToggleView(parent.context)
                8L -> CallStatusIconView(parent.context)
                9L -> CallIconButton(parent.context)
                10L -> AudioRouteButton(parent.context)
                11L -> CallNumberButton(parent.context)
                12L -> SmsButton(parent.context)
                13L -> ActionThirteenButton(parent.context)
                else -> CallIconButton(parent.context)
            }
            return ButtonViewHolder(view)
        }

        inner class ButtonViewHolder constructor(itemView: IncallButton) :
            RecyclerView.ViewHolder(itemView)
    }
}
