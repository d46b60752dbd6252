/*
 * Compose restart function for AnswerMethodPicker.showBottomBar: it keeps the navigation
 * controller and both flag words from the original call and replays them with the composer it is
 * invoked with.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRendererWithArgs implements Function2 {

    /**
     * Passed through unchanged as the last showBottomBar argument.
     */
    public final int $default;
    public final NavHostController modifier;
    /**
     * ORed with 1 and passed through updateChangedFlags on each replay.
     */
    public final int $changed;

    public ContentRendererWithArgs(NavHostController navController, int changed, int defaults) {
        this.modifier = navController;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ((Integer) p1).intValue();
        AnswerMethodPicker.INSTANCE.showBottomBar(this.modifier, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
