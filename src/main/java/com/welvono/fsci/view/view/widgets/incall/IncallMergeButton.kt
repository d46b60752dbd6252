/*
 * Keeps a merge/split button in step with the current telecom call. On attach, on each periodic
 * refresh and on each state change, it works out its icon and enabled flag again. Its click
 * handler either splits the call out of a conference or conferences it with another call that can
 * join it. The icon and the click handler both branch on callContext.isConferenceChild, so the
 * icon shown matches the action taken.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallStateListener
import com.welvono.fsci.view.view.widgets.CallWidget
import com.welvono.fsci.model.callcontext.PeriodicRefreshListener
import com.welvono.libcommon.controller.tool.LOG

class IncallMergeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget, CallStateListener, PeriodicRefreshListener {
    override lateinit var myCallViewLayout :CallViewLayout

    override fun onPeriodicRefresh() {
        setIconFromStatus()
    }
    override fun onStateChange(newState: Int) {
        setIconFromStatus()
    }
    override fun onStateActiveEndTransition() {
    }
    /**
     * The merge icon is set first, so a call with no details still shows merge while disabled.
     * With no call or no details, the method returns before the conference-child check.
     */
    private fun setIconFromStatus() {
        setImageResource(R.drawable.ic_action_merge)
        if(call!=null && call!!.details != null) {
            val conferenceableCalls = call!!.conferenceableCalls
            // The button is enabled only when at least one conferenceable call exists. An empty
            // list gives enable(false), but the icon below can still switch to split.
            enable(conferenceableCalls.isNotEmpty())
        }
        else {
            enable(false)
            return
        }
        if(callContext.isConferenceChild) {
            setImageResource(R.drawable.ic_action_split)
        } else {
            setImageResource(R.drawable.ic_action_merge)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(isInEditMode)
            return

        setIconFromStatus()
        setOnClickListener {
            if(call!=null) {
                LOG.i("conf calls : " + call?.conferenceableCalls)
                if (callContext.isConferenceChild) {
                    call?.splitFromConference()
                    // The button is disabled right after the split. The next refresh or state
                    // change works out its state again.
                    enable(false);
                } else {
                    if (call!!.conferenceableCalls.isNotEmpty()) {
                        LOG.i("nbr conf = " + call!!.conferenceableCalls.size)
                        // This picks the last entry, at index size - 1. For example, with two
                        // conferenceable calls the call is conferenced with the one at index 1.
                        call?.conferenceableCalls?.get(call!!.conferenceableCalls.size - 1)
                            ?.let { it1 -> call?.conference(it1) }

                    }
                }
            }
        }
    }
}
