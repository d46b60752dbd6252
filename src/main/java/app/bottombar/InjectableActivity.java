package app.bottombar;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.activity.ComponentActivity;

/**
 * Activity base that runs its injection step once, when its context becomes available. No Hilt
 * component is generated for this app, so the component holder, the Hilt view-model factory and the
 * retained holder of the Hilt build are not kept; the activity is a plain ComponentActivity.
 */
public abstract class InjectableActivity extends ComponentActivity {
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityInjectListener(this));
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
