package tasks;

import com.welvono.fsci.view.main.MainActivity;

/**
 * Work the main screen posts to its UI thread. Action 1 (after the startup prompts) brings the
 * toolbar up to date with the current state.
 */
public final class UiRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public UiRunnable(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (action == 1) {
            // Only action 1 does anything; any other value makes this a no-op.
            activity.updateToolbar();
        }
    }
}
