/*
 * Tracks the touch stream of a contact row to bracket long presses. A down event arms the shared
 * possible flag that ContactLongClickListener requires; an up or cancel clears it and, if a long
 * press had started, clears that flag too and turns list scrolling back on. Both listeners must be
 * given the same two flag objects for the lock to be released.
 */
package contact.list.adapters;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvono.fsci.view.main2.contact.list.CustomLinearLayoutManager;

import app.avatar.AvatarSource;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class LongPressTouchListener implements View.OnTouchListener {
    public final MainListAdapter adapter;
    public final AvatarSource contact;
    public final Ref.BooleanRef longPressPossible;
    public final Ref.BooleanRef longPress;

    /**
     * Takes the possible flag before the pressed flag, the reverse of ContactLongClickListener's
     * constructor order.
     */
    public LongPressTouchListener(MainListAdapter mainListAdapter, AvatarSource avatarSource, Ref.BooleanRef booleanRef, Ref.BooleanRef booleanRef2) {
        this.adapter = mainListAdapter;
        this.contact = avatarSource;
        this.longPressPossible = booleanRef;
        this.longPress = booleanRef2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MainListAdapter mainListAdapter = adapter;
        Intrinsics.checkNotNullParameter(mainListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(contact, "$contact");
        Ref.BooleanRef possible = longPressPossible;
        Intrinsics.checkNotNullParameter(possible, "$longPressPossible");
        Ref.BooleanRef pressed = longPress;
        Intrinsics.checkNotNullParameter(pressed, "$longPress");
        motionEvent.getAction();
        // 0 = down, 1 = up, 3 = cancel
        if (motionEvent.getAction() == 0) {
            possible.element = true;
        }
        // Cancel is handled like up, so a gesture taken over by a parent view still re-enables
        // scrolling.
        if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            if (pressed.element) {
                pressed.element = false;
                try {
                    Log.i("FSCI", "OnLongClick fin");
                } catch (Exception e) {}
                CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) mainListAdapter.getRecyclerView().getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.setScrollEnabled(true);
                }
            }
            // Cleared on every up or cancel, so a later long-click without a new down is ignored.
            possible.element = false;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still run.
        return false;
    }
}
