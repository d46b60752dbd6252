package app.bottombar;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click of the bottom bar's first action: type 0 opens the contact list route; nothing happens
 * without a navigation controller. (ActionCallback holds the same type-0 branch beside a settings
 * branch; it joins the build with SettingsFragment.)
 */
public final class AnswerMethodContent implements Function0<Unit> {

    public final int type;
    public final NavHostController navController;

    public AnswerMethodContent(int type, NavHostController navController) {
        this.type = type;
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        // Any other type, or a missing controller, makes the click do nothing.
        if (this.type == 0 && this.navController != null) {
            this.navController.navigate("contact_list");
        }
        return Unit.INSTANCE;
    }
}
