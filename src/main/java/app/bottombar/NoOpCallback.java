/*
 * No-argument function with no side effects that returns Unit; StartupFlow passes it to both
 * consent result handlers as their job.
 */
package app.bottombar;

import com.welvono.fsci.view.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpCallback implements Function0 {

    @Override
    public final Object invoke() {
        MainActivity.MainActivityCompanion mainActivityCompanion = MainActivity.Companion;
        return Unit.INSTANCE;
    }
}
