/*
 * Lets a ColorTransferFunction be used wherever a java.util.function.DoubleUnaryOperator is
 * expected, by boxing each input, invoking the stored function and unboxing its Number result.
 */
package app.compat.render;

import java.util.function.DoubleUnaryOperator;

import functions.ComposeFactory;

public final class DoubleUnaryAdapter implements DoubleUnaryOperator {
    public final ComposeFactory function;

    public DoubleUnaryAdapter(ColorTransferFunction function) {
        this.function = function;
    }

    @Override
    public final double applyAsDouble(double it) {
        Double boxed = it;
        return ((Number) this.function.invoke(boxed)).doubleValue();
    }
}
