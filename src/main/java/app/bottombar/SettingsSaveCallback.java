package app.bottombar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Navigates to the settings screen when invoked, and does nothing if there is no navigation
 * controller.
 */
public final class SettingsSaveCallback implements Function0 {

    public final app.attrs.G_2 modifier;

    public SettingsSaveCallback(app.attrs.G_2 navController) {
        this.modifier = navController;
    }

    @Override
    public final Object invoke() {
        app.attrs.G_2 navController = this.modifier;
        if (navController != null) {
            c3.k_2.n(navController, "settings");
        }
        return Unit.INSTANCE;
    }
}
