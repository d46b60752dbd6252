package app.prefs.dialogs;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.contacts.cache.ThemeDownloadTask;
import base.Unit;
import com.google.android.gms.internal.ads.CoroutineBuilders;
import com.welvono.fsci.model.theme.ThemeItem;
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForOne;
import coroutines.CoroutineScopes;
import dialogs.AlertDialogBuilder;
import download.ThemeDownloadCallback;
import functions.ComposeFactory;
import runtime.Intrinsics;
import runtime.ValueHolder;

import java.io.File;
import java.util.Arrays;

/**
 * Dialog callback that starts downloading a theme zip named by the item's id into the app's
 * private themes folder.
 */
public final class ThemeDownloadAction implements ComposeFactory {
    public final SettingsPhoneCallDesignFragmentForOne fragment;
    public final ThemeItem themeItem;

    public ThemeDownloadAction(SettingsPhoneCallDesignFragmentForOne settingsPhoneCallDesignFragmentForOne, ThemeItem themeItem) {
        this.fragment = settingsPhoneCallDesignFragmentForOne;
        this.themeItem = themeItem;
    }

    @Override
    public final Object invoke(Object it) {
        AlertDialogBuilder dialog = (AlertDialogBuilder) it;
        int defaultValue = SettingsPhoneCallDesignFragmentForOne.DEFAULT_VALUE;
        Fragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Object[] formatArgs = new Object[1];
        ThemeItem item = this.themeItem;
        Intrinsics.checkNotNullParameter(item, "$themeItem");
        Intrinsics.checkNotNullParameter(dialog, "it");
        Context context = owner.requireContext();
        ThemeDownloadCallback callback = new ThemeDownloadCallback(1, owner);
        ValueHolder themeId = new ValueHolder<>();
        themeId.value = item.getId();
        formatArgs[0] = item.getId();
        // The id is placed into the URL as-is, so an id "abc" fetches theme/abc.zip.
        String format = String.format("https://theme-store.example/theme/%s.zip", Arrays.copyOf(formatArgs, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        String str = item.getId();
        Intrinsics.checkNotNullParameter(str, "theme");
        // Make sure the theme's folder exists before the download starts
        File filesDir = context.getFilesDir();
        // mkdirs on both levels creates the themes root and the per-theme folder, and is a no-op
        // when they already exist.
        File file = new File(filesDir, "themes");
        file.mkdirs();
        new File(file, str).mkdirs();
        // Runs on the global scope, so the download keeps going after this dialog or fragment goes
        // away; the holder carries the id to the task.
        CoroutineBuilders.launch(CoroutineScopes.GLOBAL, null, null, new ThemeDownloadTask(context, themeId, format, callback, null), 3);
        return Unit.INSTANCE;
    }
}
