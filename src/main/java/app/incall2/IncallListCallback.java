package app.incall2;

import android.app.Activity;

import com.welvono.fsci.view.IncallActivity;

import java.util.List;

import checks.NullChecks;
import functions.ComposeFactory;
import lang.UnitValue;
import tasks.DispatchRunnable;

public final class IncallListCallback implements ComposeFactory {
    public final IncallActivity companion;

    public IncallListCallback(IncallActivity companion) {
        this.companion = companion;
    }

    /**
     * The list argument is cast but never read; each update only posts work onto the UI thread of
     * the activity.
     */
    @Override
    public final Object onListUpdated(Object obj) {
        List imageResult = (List) obj;
        IncallActivity.WindowHelper windowHelper = IncallActivity.Companion;
        Activity activity = this.companion;
        NullChecks.checkParameterNotNull(activity, "this$0");
        activity.runOnUiThread(new DispatchRunnable(2, activity));
        return UnitValue.instance;
    }
}
