/*
 * Lets a ColorComponentFunction be used as a java.util.function.DoubleUnaryOperator by boxing each
 * input double and unboxing the stored function's result.
 */
package app.compat.render;

import java.util.function.DoubleUnaryOperator;

import functions.ComposeFactory;

public final class DoubleUnaryFunctionAdapter implements DoubleUnaryOperator {
    public final ComposeFactory function;

    public DoubleUnaryFunctionAdapter(ColorComponentFunction function) {
        this.function = function;
    }

    @Override
    public final double applyAsDouble(double it) {
        Double boxed = it;
        // Any Number subtype is accepted as a result. A non-Number result fails here with
        // ClassCastException.
        return ((Number) this.function.invoke(boxed)).doubleValue();
    }
}
