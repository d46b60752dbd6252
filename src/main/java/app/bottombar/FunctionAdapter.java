/*
 * Adapts a StartupFlow to java.util.function.Function so Java code can run it; apply forwards its
 * argument to the wrapped invoke and returns that result.
 */
package app.bottombar;

import com.welvono.fsci.view.main.MainActivity;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionAdapter implements Function {

    /**
     * Typed as Function1, though the constructor only accepts a StartupFlow.
     */
    public final Function1 function;

    public FunctionAdapter(StartupFlow function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        MainActivity.MainActivityCompanion mainActivityCompanion = MainActivity.Companion;
        // Throws NullPointerException if the wrapped function is null.
        Intrinsics.checkNotNullParameter(this.function, "$tmp0");
        return this.function.invoke(p0);
    }
}
