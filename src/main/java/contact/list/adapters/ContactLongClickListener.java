/*
 * Starts a long press on a contact row and freezes list scrolling while it lasts. It shares two
 * mutable flags with LongPressTouchListener: the touch listener arms the possible flag on finger
 * down and clears both on up or cancel, while this listener sets the pressed flag. Together they
 * keep scrolling off from the moment a long press is recognised until the finger lifts.
 */
package contact.list.adapters;

import android.util.Log;
import android.view.View;

import com.welvono.fsci.view.main2.contact.list.CustomLinearLayoutManager;

import app.avatar.AvatarSource;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ContactLongClickListener implements View.OnLongClickListener {
    public final Ref.BooleanRef longPress;
    public final Ref.BooleanRef longPressPossible;
    public final MainListAdapter.ContactHolder holder;
    public final MainListAdapter adapter;
    public final AvatarSource contact;

    /**
     * Takes the pressed flag first and the possible flag second, the reverse of
     * LongPressTouchListener's constructor order, so the arguments must be passed carefully.
     */
    public ContactLongClickListener(Ref.BooleanRef booleanRef, Ref.BooleanRef booleanRef2, MainListAdapter.ContactHolder contactHolder, MainListAdapter mainListAdapter, AvatarSource avatarSource) {
        this.longPress = booleanRef;
        this.longPressPossible = booleanRef2;
        this.holder = contactHolder;
        this.adapter = mainListAdapter;
        this.contact = avatarSource;
    }

    @Override
    public final boolean onLongClick(View view) {
        Ref.BooleanRef pressed = longPress;
        Intrinsics.checkNotNullParameter(pressed, "$longPress");
        Ref.BooleanRef possible = longPressPossible;
        Intrinsics.checkNotNullParameter(possible, "$longPressPossible");
        MainListAdapter.ContactHolder contactHolder = holder;
        Intrinsics.checkNotNullParameter(contactHolder, "$vh");
        MainListAdapter mainListAdapter = adapter;
        Intrinsics.checkNotNullParameter(mainListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(contact, "$contact");
        // Acts once per gesture and only after a down event armed the possible flag; a repeated
        // long-click before release, or one with no preceding down, changes nothing.
        if (!pressed.element && possible.element) {
            try {
                Log.i("FSCI", "onLongClickListener");
            } catch (Exception e) {}
            pressed.element = true;
            int[] location = new int[2];
            contactHolder.getRootLayout().getLocationOnScreen(location);
            // Lock list scrolling until the press is released
            CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) mainListAdapter.getRecyclerView().getLayoutManager();
            // A missing layout manager skips the lock; any other manager type would already have
            // failed the cast with ClassCastException.
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
        }
        // Returning true consumes the long click, so no ordinary click fires when the finger
        // lifts.
        return true;
    }
}
