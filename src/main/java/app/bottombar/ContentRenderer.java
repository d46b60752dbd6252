/*
 * Compose restart function that calls AnswerMethodPicker.showScreen again with a new composer and
 * the flags saved at construction.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRenderer implements Function2 {

    public final int flags;

    public ContentRenderer(int flags) {
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ((Integer) p1).intValue();
        // ORs 1 into the stored flags, then lets the runtime adjust them through
        // updateChangedFlags.
        AnswerMethodPicker.INSTANCE.showScreen((Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
