package app.bottombar;

import android.content.Context;

import com.welvono.fsci.view.main.MainActivityCompose;

/**
 * Runs injection once when the activity's context becomes available.
 */
public final class ActivityInjectListener implements f.b_2 {
    public final InjectableActivity activity;

    public ActivityInjectListener(InjectableActivity injectableActivity) {
        this.activity = injectableActivity;
    }

    @Override
    public final void a(Context context) {
        InjectableActivity injectableActivity = this.activity;
        // The injected flag stops a second context callback from refreshing again.
        if (!injectableActivity.injected) {
            injectableActivity.injected = true;
            Refreshable refreshable = (Refreshable) injectableActivity.c();
            MainActivityCompose mainActivityCompose = (MainActivityCompose) injectableActivity;
            refreshable.refresh();
        }
    }
}
