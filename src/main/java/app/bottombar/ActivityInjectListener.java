package app.bottombar;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.welvono.fsci.view.main.MainActivityCompose;

/**
 * Runs injection once when the activity's context becomes available. Without a generated Hilt
 * component there is nothing to inject into the activity: only the once-only flag is kept.
 */
public final class ActivityInjectListener implements OnContextAvailableListener {
    public final InjectableActivity activity;

    public ActivityInjectListener(InjectableActivity injectableActivity) {
        this.activity = injectableActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableActivity injectableActivity = this.activity;
        // The injected flag stops a second context callback from refreshing again.
        if (!injectableActivity.injected) {
            injectableActivity.injected = true;
            MainActivityCompose mainActivityCompose = (MainActivityCompose) injectableActivity;
        }
    }
}
