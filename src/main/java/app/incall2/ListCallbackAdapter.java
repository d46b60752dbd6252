package app.incall2;

import com.welvono.fsci.view.IncallActivity;

import java.util.function.Function;

import checks.NullChecks;
import functions.ComposeFactory;
import lang.UnitValue;

public final class ListCallbackAdapter implements Function {
    public final ComposeFactory imageResultHandler;

    public ListCallbackAdapter(IncallListCallback imageResultHandler) {
        this.imageResultHandler = imageResultHandler;
    }

    /**
     * Forwards to the wrapped handler; the cast assumes it always returns the unit value.
     */
    @Override
    public final Object apply(Object obj) {
        ComposeFactory imageResultHandler = this.imageResultHandler;
        IncallActivity.WindowHelper windowHelper = IncallActivity.Companion;
        NullChecks.checkParameterNotNull(imageResultHandler, "$tmp0");
        return (UnitValue) imageResultHandler.onListUpdated(obj);
    }
}
