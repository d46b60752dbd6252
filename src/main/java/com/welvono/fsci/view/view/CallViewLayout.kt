/*
 * Root container of the call screen, with three jobs. It hands itself to every CallViewHost in its
 * subtree as views are added. It runs a one-second refresh timer while attached, and it catches
 * volume key releases to silence the ringtone held in CallRingPlayer. The timer lives only between
 * attach and detach, and each attach cancels any earlier timer before starting a new one. Hosts
 * read callContext through this layout, so callContext must be assigned before they use it.
 */
package com.welvono.fsci.view.view

import app.contacts.cache.CallRingPlayer
import app.incall.CallContext

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import java.util.Timer

import tasks.CallViewRefreshTask

import com.welvono.fsci.view.view.widgets.CallViewHost

/**
 * Root layout of the call view.
 * Added children implementing [CallViewHost] receive a reference to this layout.
 */
class CallViewLayout
@JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout(context, attrs, DEFAULT_STYLE) {
    // Must be assigned before any host reads it; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var callContext: CallContext
    // Non-null only while attached; it is cleared on detach so a later attach starts fresh.
    var refreshTimer: Timer? = null
    // Volume key events are handled here and never passed to super, whether pressed or released;
    // every other key goes through normal dispatch.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        try { Log.i("FSCI", "dispatchKeyEvent ${event.keyCode} ${event.action}") } catch(e: Exception) {}
        val action = event.action

        // Releasing a volume key stops the ringtone playback
        when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> if (action == KeyEvent.ACTION_UP) {
                try { Log.i("FSCI", "dispatchKeyEvent UP") } catch(e: Exception) {}
                if (CallRingPlayer.player != null) {
                    try { Log.i("FSCI", "cancelFadeInJob") } catch(e: Exception) {}


                    // The fade job is cancelled before the player is stopped and released. The
                    // shared reference is then nulled, so the null check above skips any later
                    // release.
                    CallRingPlayer.fadeInJob?.cancel()
                    CallRingPlayer.player?.stop()
                    CallRingPlayer.player?.release()
                    CallRingPlayer.player = null
                }

            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> if (action == KeyEvent.ACTION_UP) {

                    try { Log.i("FSCI", "dispatchKeyEvent DOWN") } catch(e: Exception) {}
                    if (CallRingPlayer.player != null) {
                        try { Log.i("FSCI", "cancelFadeInJob") } catch (e: Exception) {
                        }
                        CallRingPlayer.fadeInJob?.cancel()
                        CallRingPlayer.player?.stop()
                        CallRingPlayer.player?.release()
                        CallRingPlayer.player = null

                }
            }

            else -> return super.dispatchKeyEvent(event)
        }

        // Reached only for the two volume keys, including their ACTION_DOWN events, which return
        // false and do nothing else.
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancels a timer left from an earlier attach so two refresh tasks never run at the same
        // time.
        refreshTimer?.cancel()
        refreshTimer = Timer().apply {
            // First run after 1000 ms, then every 1000 ms, on the Timer's own background thread
            // rather than the UI thread.
            scheduleAtFixedRate(CallViewRefreshTask(this@CallViewLayout), 1000, 1000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            refreshTimer?.cancel()
        } catch(e: Exception) {
        } finally {
            // Cleared in finally so the field is reset even if cancel throws.
            refreshTimer = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        try { Log.i("FSCI", "onKeyDown + $keyCode") } catch(e: Exception) {}
        return super.onKeyDown(keyCode, event)
    }



    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        try { Log.i("FSCI", "onKeyUp + $keyCode") } catch(e: Exception) {}
        return super.onKeyUp(keyCode, event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try { Log.i("FSCI", "onTouchEvent callveiw") } catch(e: Exception) {}
        // Returning false leaves touches unconsumed, so they pass back to the parent.
        return false
    }

    override fun onViewAdded(view: View?) {
        // Binding runs before super.onViewAdded, so hosts already hold the layout reference at
        // that point.
        bindChildren(view)
        super.onViewAdded(view)
    }

    // Hands this layout to every CallViewHost in the view's subtree
    fun bindChildren(view: View?) {
        if (view is CallViewHost) {
            view.myCallViewLayout = this
        }

        // Only direct children trigger onViewAdded, so this recursion reaches descendants already
        // inside an added group; a host that is also a group is bound and then searched.
        if (view is ViewGroup) {
            val vg = view as ViewGroup
            for (i in 0 until vg.childCount) {
                val v = vg.getChildAt(i)
                bindChildren(v)
            }
        }
    }


    companion object {
        const val DEFAULT_STYLE = 0
    }



}
