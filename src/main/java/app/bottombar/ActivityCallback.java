/*
 * Wraps MainActivity.onDialogDismiss as a Kotlin no-argument function, so a sheet can call back
 * into the activity; StartupFlow hands one to the premium sheet it shows.
 */
package app.bottombar;

import com.welvono.fsci.view.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityCallback implements Function0 {

    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity.MainActivityCompanion mainActivityCompanion = MainActivity.Companion;
        MainActivity this$0 = this.activity;
        // A null activity fails here with NullPointerException, before onDialogDismiss is reached.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onDialogDismiss();
        return Unit.INSTANCE;
    }
}
