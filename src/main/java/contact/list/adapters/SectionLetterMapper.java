/*
 * Supplies the fast-scroll indicator letter for a list position. It walks backwards from the
 * position to the nearest ContactIndexItem with a non-null name and shows that name's first
 * character, upper-cased in the default locale. Reaching position 0 gives "#", and any exception
 * during the walk or the letter step yields an empty label instead of propagating.
 */
package contact.list.adapters;

import com.welvono.fsci.view.main2.contact.list.ContactListFragment;

import java.util.Locale;

import com.reddit.indicatorfastscroll.FastScrollItemIndicator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SectionLetterMapper implements Function1<Integer, FastScrollItemIndicator> {
    public final ContactListFragment fragment;

    public SectionLetterMapper(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final FastScrollItemIndicator invoke(Integer num) {
        int position = (Integer) num;
        ContactListFragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        FastScrollItemIndicator.Text label;
        try {
            MainListAdapter adapter = listFragment.mainListAdapter;
            if (adapter == null) {
                // The adapter field has to be set before the fast scroller asks for labels;
                // otherwise this throws and the catch below returns an empty label.
                Intrinsics.throwUninitializedPropertyAccessException("mainListAdapter");
                throw null;
            }
            // Walk back to the nearest entry that has a name
            String name;
            while (true) {
                // Position 0 itself is never inspected: starting there, or stepping down to it,
                // always yields "#".
                if (position <= 0) {
                    name = "#";
                    break;
                }
                Object item = adapter.getItems().get(position);
                Intrinsics.checkNotNullExpressionValue(item, "get(...)");
                if (item instanceof ContactIndexItem) {
                    name = ((ContactIndexItem) item).name;
                    if (name != null) {
                        break;
                    }
                }
                // Example: position 5 holds a non-index item and position 4 a ContactIndexItem
                // named "bob"; the loop stops at 4 and the label is "B".
                position--;
            }
            // An empty name makes substring throw, which ends in the empty label.
            String firstLetter = name.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(firstLetter, "substring(...)");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            String upperLetter = firstLetter.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperLetter, "toUpperCase(...)");
            return new FastScrollItemIndicator.Text(upperLetter);
        } catch (Exception e) {
            // Also covers out-of-range positions, since get throws for them.
            label = new FastScrollItemIndicator.Text("");
        }
        return label;
    }
}
