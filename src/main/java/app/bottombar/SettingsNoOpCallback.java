/*
 * No-argument function with no effect in either branch: type 0 returns Unit at once, and any other
 * type reads SettingsFragment.defaultFlags first, then returns Unit.
 */
package app.bottombar;

import com.welvono.fsci.view.main2.settings.SettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsNoOpCallback implements Function0 {

    /**
     * 0 picks the immediate return; every other value takes the default branch.
     */
    public final int type;

    public SettingsNoOpCallback(int n) {
        this.type = n;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            default: {
                int i = SettingsFragment.defaultFlags;
                return Unit.INSTANCE;
            }
            case 0: {
                return Unit.INSTANCE;
            }
        }
    }
}
