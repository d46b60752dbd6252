/*
 * Click listener bound to one list position; it forwards that position to the owning adapter's
 * onPositionClick callback.
 */
package app.video;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BuiltInClickListener implements View.OnClickListener {
    public final FootageAdapter owner;
    public final int index;

    public BuiltInClickListener(FootageAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        FootageAdapter this$0 = owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function1 composeFactory = this$0.onPositionClick;
        // The callback is assigned after construction; a click before it is set throws an
        // uninitialized-property error naming onClickBuiltIn.
        if (composeFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickBuiltIn");
            throw null;
        }
        composeFactory.invoke(index);
    }
}
