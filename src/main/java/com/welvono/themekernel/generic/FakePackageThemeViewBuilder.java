/*
 * Stands in for a theme's view builder inside the test activity. Rather than inflating views, each
 * view request packs a sample Bundle into a Message shaped like those AbstractThemeService
 * handles, queues it on the activity, and returns null. The call type travels in arg1 and the
 * bundle in obj, so the activity side decides what to show. onCallAnswered and sendFakeFeatureList
 * likewise only queue messages.
 */
package com.welvono.themekernel.generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.androminigsm.themekernel.R;
import com.welvono.themekernel.AbstractTheme;
import com.welvono.themekernel.activity.AbstractThemeTestActivity;
import com.welvono.themekernel.constants.ThemeConstants;

import java.io.ByteArrayOutputStream;

public class FakePackageThemeViewBuilder implements AbstractTheme {

    /**
     * Every message this class builds is handed to this activity's queue; nothing here touches a
     * window directly.
     */
    private final AbstractThemeTestActivity activity;

    public FakePackageThemeViewBuilder(AbstractThemeTestActivity _activity) {
        activity = _activity;
    }

    /**
     * @return a bundle with sample data
     */
    private Bundle buildSampleBundle() {
        Bundle bundle = new Bundle();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The display size in pixels becomes the target size for the sample photo.
        wm.getDefaultDisplay().getMetrics(metrics);
        Bitmap sample = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sample_picture);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Scaling before compressing keeps the byte array sized for the screen, and JPEG quality
        // 50 trades detail for a smaller bundle.
        sample = scaleToFill(sample, metrics.widthPixels, metrics.heightPixels);
        sample.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        bundle.putByteArray("BYTE_ARRAY_CONTACT_BITMAP", stream.toByteArray());
        bundle.putString("STRING_ANSWER", "Answer");
        bundle.putString("STRING_NAME", "Incoming call from Mona");
        bundle.putString("STRING_PHONE", "+33600000000");
        // Fixed placeholder texts fill each STRING_ key a theme may read; the other view methods
        // override only STRING_NAME.
        bundle.putString("STRING_MESSAGE", "Ex decreto paulatimque paulatimque vicario senator et multa et nobilitatis timeri legati et urbi et vicario urbi et et in vicario timeri decreto multa haec inlicito et modi nobilitatis praefecto.");
        bundle.putString("STRING_CANCEL", "Cancel");
        bundle.putString("STRING_IGNORE", "Ignore");
        bundle.putString("STRING_CALL_BACK", "Call back");
        // Both flags are false, so themes take the path with a known caller who has a photo.
        bundle.putBoolean("BOOLEAN_IS_CALLER_WITHOUT_PHOTO", false);
        bundle.putBoolean("BOOLEAN_IS_UNKNOWN", false);
        return bundle;
    }

    /*
     * Scales the bitmap relative to the dimensions of the screen, using the smaller of the two factors.
     */
    public static Bitmap scaleToFill(Bitmap b, int width, int height) {
        // Both factors divide by the bitmap width, and the smaller one scales both sides, keeping
        // the aspect ratio. Example: a 500x800 bitmap for a 1000x2000 screen gives factorH 4 and
        // factorW 2, so 2 is used and the result is 1000x1600.
        float factorH = height / (float) b.getWidth();
        float factorW = width / (float) b.getWidth();
        float factorToUse = (factorH > factorW) ? factorW : factorH;
        // The casts truncate, so a 333.9 pixel size becomes 333; filter false means no bilinear
        // smoothing.
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factorToUse), (int) (b.getHeight() * factorToUse), false);
    }

    @Override
    public void onSurfaceChanged(Context arg0, int arg1, int arg2) { }

    /*
     * Instead of building the views here, the incoming call view is created by sending a MSG_NEW_WINDOW to the activity, then by queuing
     * the message.
     */
    @Override
    public RelativeLayout getIncomingCallView(Context context) {
        // arg1 carries TYPE_INCOMING_CALL and obj the sample bundle; the null return means the
        // caller gets no view from this object.
        Message msg = Message.obtain(null, ThemeConstants.MSG_NEW_WINDOW, ThemeConstants.TYPE_INCOMING_CALL, 0, buildSampleBundle());
        activity.queueMessage(msg);
        return null;
    }

    @Override
    public ViewGroup getOutgoingCallView(Context context) {
        Bundle buildBundle = buildSampleBundle();
        // Only the name differs from the incoming sample; every other key keeps its sample value.
        buildBundle.putString("STRING_NAME", "Calling Mona...");
        Message msg = Message.obtain(null, ThemeConstants.MSG_NEW_WINDOW, ThemeConstants.TYPE_OUTGOING_CALL, 0, buildBundle);
        activity.queueMessage(msg);
        return null;
    }

    /**
     * Queues a MSG_ON_CALL_ANSWERED message to the activity.
     *
     * @param mContext The context.
     */
    @Override
    public void onCallAnswered(Context mContext) {
        // No bundle is attached, because only the what code matters for this message.
        Message msg = Message.obtain(null, ThemeConstants.MSG_ON_CALL_ANSWERED, 0, 0);
        activity.queueMessage(msg);
    }

    @Override
    public ViewGroup getIncomingMessageView(Context context) {
        Bundle buildBundle = buildSampleBundle();
        buildBundle.putString("STRING_NAME", "Incoming text from Mona");
        Message msg = Message.obtain(null, ThemeConstants.MSG_NEW_WINDOW, ThemeConstants.TYPE_INCOMING_SMS, 0, buildBundle);
        activity.queueMessage(msg);
        return null;
    }

    /**
     * Builds a list in which every slot closes the window. Keys are the prefix plus the index, so
     * slot 0 pairs FEATURE_BAR_BUNDLE_FEATURE_ACTION_0 with ACTION_CLOSE and
     * FEATURE_BAR_BUNDLE_FEATURE_LABEL_0 with "Close", up to index 5.
     */
    public void sendFakeFeatureList() {
        Message msg = Message.obtain(null, ThemeConstants.MSG_SHOW_FEATURE_LIST, 0, 0);
        Bundle bundle = new Bundle();
        // The count stored here must match the loop bound below, so that every index up to the
        // count has a label and an action.
        bundle.putInt("FEATURE_BAR_BUNDLE_NBR_FEATURES", 6);
        for (int i = 0; i < 6; i++) {
            bundle.putInt(String.format("%s%d", "FEATURE_BAR_BUNDLE_FEATURE_ACTION_", i), ThemeConstants.ACTION_CLOSE);
            bundle.putString(String.format("%s%d", "FEATURE_BAR_BUNDLE_FEATURE_LABEL_", i), "Close");
        }
        // The bundle goes into obj after obtain, the slot AbstractThemeService reads for
        // MSG_SHOW_FEATURE_LIST.
        msg.obj = bundle;
        activity.queueMessage(msg);
    }
}
