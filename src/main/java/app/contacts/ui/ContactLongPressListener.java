/*
 * Long-click listener that starts a long press on a history row. It acts only when the possible
 * flag is set and no long press is active yet. It then marks the press active and stops the
 * RecyclerView from scrolling. The flags are Kotlin Ref holders, so a touch listener such as
 * LongPressTouchListener can share them to end the press and turn scrolling back on.
 */
package app.contacts.ui;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.avatar.AvatarSource;
import com.welvono.fsci.view.main2.contact.list.CustomLinearLayoutManager;

import kotlin.jvm.internal.Ref;

public final class ContactLongPressListener implements View.OnLongClickListener {
    public final Ref.BooleanRef longPress;
    public final Ref.BooleanRef longPressPossible;
    public final RecyclerView.ViewHolder holder;
    public final HistoryViewAdapter historyViewAdapter;

    public ContactLongPressListener(final Ref.BooleanRef longPress, final Ref.BooleanRef longPressPossible, final RecyclerView.ViewHolder holder, final HistoryViewAdapter historyViewAdapter, final AvatarSource avatarSource) {
        this.longPress = longPress;
        this.longPressPossible = longPressPossible;
        this.holder = holder;
        this.historyViewAdapter = historyViewAdapter;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final Ref.BooleanRef longPress = this.longPress;
        final Ref.BooleanRef longPressPossible = this.longPressPossible;
        final RecyclerView.ViewHolder holder = this.holder;
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        // Checking the active flag makes repeated long clicks within one press do nothing more.
        if (!longPress.element && longPressPossible.element) {
            try {
                Log.i("FSCI", "onLongClickListener");
            } catch (Exception ex) {
            }
            // LongPressTouchListener turns scrolling back on only when this flag is set, so it is
            // raised together with disabling scrolling.
            longPress.element = true;
            final int[] location = new int[2];
            ((HistoryViewAdapter.HistoryViewHolder) holder).itemView.getLocationOnScreen(location);
            // stop the list from scrolling while the long press lasts
            final CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) historyViewAdapter.recyclerView.getLayoutManager();
            // A layout manager of another type fails the cast above; a null one just leaves
            // scrolling as it was.
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
        }
        // Returning true consumes the long click, so no ordinary click fires when the finger
        // lifts.
        return true;
    }
}
