/*
 * Click listener bound to one footage item; it passes that item to the owning adapter's
 * onFootageClick callback.
 */
package app.video;

import android.view.View;

import com.welvono.fsci.model.FootageItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FootageClickListener implements View.OnClickListener {
    public final FootageAdapter owner;
    public final FootageItem footageItem;

    public FootageClickListener(FootageAdapter owner, FootageItem footageItem) {
        this.owner = owner;
        this.footageItem = footageItem;
    }

    @Override
    public final void onClick(View view) {
        FootageAdapter this$0 = owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FootageItem footageItem = this.footageItem;
        Intrinsics.checkNotNullParameter(footageItem, "$footageItem");
        Function1 composeFactory = this$0.onFootageClick;
        // The item is null-checked first; if the callback hasn't been assigned yet, the click
        // throws an uninitialized-property error naming onClick.
        if (composeFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClick");
            throw null;
        }
        composeFactory.invoke(footageItem);
    }
}
