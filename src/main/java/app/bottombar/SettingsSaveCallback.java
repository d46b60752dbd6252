/*
 * No-argument function that navigates the held controller to the settings route and does nothing
 * else.
 */
package app.bottombar;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsSaveCallback implements Function0<Unit> {

    public final NavHostController modifier;

    public SettingsSaveCallback(NavHostController navController) {
        this.modifier = navController;
    }

    @Override
    public final Unit invoke() {
        NavHostController navController = this.modifier;
        // With a null controller the call does nothing and still returns Unit.
        if (navController != null) {
            navController.navigate("settings");
        }
        return Unit.INSTANCE;
    }
}
