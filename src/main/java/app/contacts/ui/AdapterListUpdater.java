/*
 * Kotlin callback that takes a new list, installs it as the history adapter's packs and redraws
 * the list.
 */
package app.contacts.ui;

import com.welvono.fsci.view.main.history.HistoryPackFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdapterListUpdater implements Function1 {
    public final HistoryViewAdapter historyViewAdapter;

    public AdapterListUpdater(final HistoryViewAdapter historyViewAdapter) {
        this.historyViewAdapter = historyViewAdapter;
    }

    @Override
    public final Object invoke(final Object o) {
        // The argument must be a List; any other value fails this cast with a ClassCastException.
        final List list = (List) o;
        int initMarker = HistoryPackFragment.NO_SELECTION;
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        historyViewAdapter.setPacks(list);
        // No per-item changes are reported, so the RecyclerView rebinds every visible row.
        historyViewAdapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
