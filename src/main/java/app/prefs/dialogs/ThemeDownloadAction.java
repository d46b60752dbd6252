/*
 * Dialog callback that starts downloading a theme archive in the background. It builds the archive
 * URL from a base server, taken from a system property with a built-in default, and the theme's
 * id. It creates the theme's folder under the app's files directory, then launches a
 * ThemeDownloadTask on a GlobalScope coroutine with a callback bound to the owning fragment. It
 * returns Unit at once, without waiting for the download.
 */
package app.prefs.dialogs;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.contacts.cache.ThemeDownloadTask;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import com.welvono.fsci.model.theme.ThemeItem;
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForOne;
import com.afollestad.materialdialogs.MaterialDialog;
import download.ThemeDownloadCallback;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.Arrays;

public final class ThemeDownloadAction implements Function1 {
    public final Fragment fragment;
    public final ThemeItem themeItem;

    public ThemeDownloadAction(Fragment settingsPhoneCallDesignFragmentForOne, ThemeItem themeItem) {
        this.fragment = settingsPhoneCallDesignFragmentForOne;
        this.themeItem = themeItem;
    }

    @Override
    public final Object invoke(Object it) {
        MaterialDialog dialog = (MaterialDialog) it;
        int defaultValue = SettingsPhoneCallDesignFragmentForOne.DEFAULT_VALUE;
        Fragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Object[] formatArgs = new Object[1];
        ThemeItem item = this.themeItem;
        Intrinsics.checkNotNullParameter(item, "$themeItem");
        Intrinsics.checkNotNullParameter(dialog, "it");
        Context context = owner.requireContext();
        ThemeDownloadCallback callback = new ThemeDownloadCallback(1, owner);
        Ref.ObjectRef<String> themeId = new Ref.ObjectRef<>();
        themeId.element = item.getId();
        formatArgs[0] = item.getId();
        // For a theme id "blue", this gives the base server followed by "/theme/blue.zip".
        String format = String.format(System.getProperty("fsci.themeServer", "https://theme-store.example") + "/theme/%s.zip", Arrays.copyOf(formatArgs, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        String str = item.getId();
        Intrinsics.checkNotNullParameter(str, "theme");
        // Make sure the theme's folder exists before the download starts
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "themes");
        // The result of mkdirs is ignored, so folders that already exist are fine. For id "blue"
        // the folders are files/themes and files/themes/blue.
        file.mkdirs();
        new File(file, str).mkdirs();
        ThemeDownloadTask task = new ThemeDownloadTask(context, themeId.element, format, callback);
        // The coroutine runs in GlobalScope, so it is not tied to the dialog or fragment lifecycle
        // and keeps running after the dialog closes.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> task.invoke(cont));
        return Unit.INSTANCE;
    }
}
