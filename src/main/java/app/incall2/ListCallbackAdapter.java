/*
 * Adapts an IncallListCallback to java.util.function.Function so that Java code expecting a
 * Function can deliver results to it. apply passes the argument on unchanged and returns the
 * handler's Unit.
 */
package app.incall2;

import com.welvono.fsci.view.IncallActivity;

import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ListCallbackAdapter implements Function {
    public final Function1<Object, Object> imageResultHandler;

    public ListCallbackAdapter(IncallListCallback imageResultHandler) {
        this.imageResultHandler = imageResultHandler;
    }

    @Override
    public final Object apply(Object obj) {
        Function1<Object, Object> imageResultHandler = this.imageResultHandler;
        IncallActivity.Companion windowHelper = IncallActivity.Companion;
        Intrinsics.checkNotNullParameter(imageResultHandler, "$tmp0");
        // The cast succeeds because the only handler the constructor accepts, IncallListCallback,
        // returns Unit.INSTANCE.
        return (Unit) imageResultHandler.invoke(obj);
    }
}
