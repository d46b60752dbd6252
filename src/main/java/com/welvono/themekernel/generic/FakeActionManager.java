package com.welvono.themekernel.generic;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.welvono.themekernel.ActionManagerInterface;
import com.welvono.themekernel.activity.AbstractThemeTestActivity;
import com.welvono.themekernel.constants.ThemeConstants;

/**
 * Stands in for the service-side action manager during testing, turning button actions into
 * messages queued on the test activity.
 */
public class FakeActionManager implements ActionManagerInterface {

    private AbstractThemeTestActivity activity;

    public FakeActionManager(AbstractThemeTestActivity _activity) {
        activity = _activity;
    }

    /**
     * Actions are forwarded to the test activity, which handles them in place of a real calling service.
     *
     * @param action the ACTION to process
     */
    @Override
    public void action(Context context, int action) {
        // Delegates with a zero argument and a null string, which the switch below never reads.
        action(context, action, 0, null);
    }

    /**
     * This is where the fake service is listening for user actions.
     *
     * @param action the ACTION to process
     */
    @Override
    public void action(Context context, int action, int mArg1, String mStr) {
        Log.i("THEME", "action = " + action);

        switch (action) {
            // Close and cancel both end the preview by queuing MSG_CLOSE, as the real service
            // would.
            case ThemeConstants.ACTION_CLOSE:
            case ThemeConstants.ACTION_CANCEL_CALL: {
                Message msg = Message.obtain(null, ThemeConstants.MSG_CLOSE, 0, 0);
                activity.queueMessage(msg);
                break;
            }

            case ThemeConstants.ACTION_FEATURE_LIST:
                activity.getBuilder().sendFakeFeatureList();
                break;

            case ThemeConstants.ACTION_ANSWER_CALL:
                activity.getBuilder().onCallAnswered(context);
                break;

            // Speaker and ringer actions have no effect in the test activity; they are accepted
            // and ignored.
            case ThemeConstants.ACTION_SPEAKER_ON:
                break;

            case ThemeConstants.ACTION_SPEAKER_OFF:
                break;

            case ThemeConstants.ACTION_MUTE_RINGER:
                break;

            case ThemeConstants.ACTION_UNMUTE_RINGER:
                break;

            default:
                break;
        }
    }
}
