/*
 * An empty () -> Unit action: invoking it only returns Unit.
 */
package app.bottombar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction2 implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
