/*
 * Touch listener that tracks the start and end of a press in two shared flags. ACTION_DOWN marks a
 * long press as possible. ACTION_UP or ACTION_CANCEL ends any active long press, turns scrolling
 * back on through the adapter's CustomLinearLayoutManager and clears the possible flag. It pairs
 * with a long-click listener such as ContactLongPressListener, which acts only while the possible
 * flag is set and then stops scrolling.
 */
package app.contacts.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.avatar.AvatarSource;
import com.welvono.fsci.model.history.PhoneCallHistory;
import com.welvono.fsci.view.main2.contact.list.CustomLinearLayoutManager;

import kotlin.jvm.internal.Ref;

public final class LongPressTouchListener implements View.OnTouchListener {
    public final HistoryViewAdapter historyViewAdapter;
    public final Ref.BooleanRef longPressPossible;
    public final Ref.BooleanRef longPress;
    public final PhoneCallHistory phoneCall;

    public LongPressTouchListener(final HistoryViewAdapter historyViewAdapter, final AvatarSource avatarSource, final Ref.BooleanRef longPressPossible, final Ref.BooleanRef longPress, final PhoneCallHistory phoneCall) {
        this.historyViewAdapter = historyViewAdapter;
        this.longPressPossible = longPressPossible;
        this.longPress = longPress;
        this.phoneCall = phoneCall;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final Ref.BooleanRef longPressPossible = this.longPressPossible;
        final Ref.BooleanRef longPress = this.longPress;
        motionEvent.getAction();
        // 0 = ACTION_DOWN
        if (motionEvent.getAction() == 0) {
            longPressPossible.element = true;
        }
        // 1 = ACTION_UP, 3 = ACTION_CANCEL
        if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            // Scrolling is turned back on only when a long press actually began, so ordinary taps
            // leave the layout manager alone.
            if (longPress.element) {
                longPress.element = false;
                try {
                    Log.i("FSCI", "OnLongClick fin");
                } catch (Exception ex) {
                }
                final CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) historyViewAdapter.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.setScrollEnabled(true);
                }
            }
            // Cleared on every up or cancel, so a later long click without a fresh ACTION_DOWN is
            // ignored.
            longPressPossible.element = false;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false;
    }
}
