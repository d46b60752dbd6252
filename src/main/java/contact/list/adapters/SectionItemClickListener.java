/*
 * Row click for the big list adapter: it sends the item at the stored position to the nested main
 * adapter's onItemClick callback.
 */
package contact.list.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SectionItemClickListener implements View.OnClickListener {
    public final BigContactListAdapter adapter;
    public final int position;

    public SectionItemClickListener(BigContactListAdapter bigContactListAdapter, int i) {
        this.adapter = bigContactListAdapter;
        // Captured when the listener is made; the item is looked up at click time, so the position
        // must still be valid in items then.
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        BigContactListAdapter bigAdapter = adapter;
        Intrinsics.checkNotNullParameter(bigAdapter, "this$0");
        Function1 listener = bigAdapter.mainListAdapter.onItemClick;
        if (listener != null) {
            // Looked up only when a callback is set; a null callback skips the lookup entirely.
            Object item = bigAdapter.items.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            listener.invoke(item);
        }
    }
}
