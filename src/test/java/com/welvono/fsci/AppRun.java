package com.welvono.fsci;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start runner (README): starts the manifest's launcher activity, or the activity named by
 * -Dactivity=CLASS, or the one answering -Daction=ACTION, under Robolectric; saves the window to
 * target/screen.png and prints the texts on screen. Not picked up by surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String activity = System.getProperty("activity");
        String action = System.getProperty("action");
        Intent intent;
        // -Dactivity wins over -Daction; an empty property counts as unset.
        if (activity != null && !activity.isEmpty()) {
            intent = new Intent().setClassName(context, activity);
        } else {
            intent = action != null && !action.isEmpty() ? new Intent(action)
                    : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // Limits resolution to this app's package, so another app's activity answering the
            // same action is not picked.
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no activity answers " + intent);
            // When several activities answer, the first one returned is started.
            intent.setClassName(context, found.get(0).activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("starting " + type.getName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        // Runs posted work, so layout and any posted updates are done before drawing.
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must have been laid out
        // by now.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory; target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window " + root.getWidth() + "x" + root.getHeight() + " saved to target/screen.png");
        printTexts(root);
    }

    private static void printTexts(View v) {
        // A hidden view ends the walk for its whole subtree, including children that are
        // themselves visible.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("text: " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
