/*
 * Positive-button callback that removes a theme's folder, named by the item's id, under the app's
 * files/themes folder, then runs the adapter update. The dialog argument is not used.
 */
package app.contacts.cache;

import android.content.Context;

import com.welvono.fsci.model.theme.ThemeItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * Deletes the theme folder and refreshes the adapter.
 */
public final class ThemeDeleteAction implements Function1 {
    public final Context context;
    public final ThemeItem item;
    public final Function0 updateAdapter;

    public ThemeDeleteAction(Context context, ThemeItem item, Function0 updateAdapter) {
        this.context = context;
        this.item = item;
        this.updateAdapter = updateAdapter;
    }

    @Override
    public Object invoke(Object dialog) {
        Context context = this.context;
        ThemeItem item = this.item;
        Function0 updateAdapter = this.updateAdapter;

        String theme = item.getId();
        android.content.Context context2 = context;
        // mkdirs makes sure the themes root exists. If there is no folder for the id, isDirectory
        // is false, delete returns false and the update still runs.
        File file = new File(context2.getFilesDir(), "themes");
        file.mkdirs();
        File file2 = new File(file, theme);
        // Children are removed first because File.delete does not remove a non-empty folder; a
        // child folder goes with its contents.
        if (file2.isDirectory()) {
            for (String str : file2.list()) {
                FilesKt.deleteRecursively(new File(file2, str));
            }
        }
        file2.delete();
        // The result of delete is not checked, so the adapter update runs whether or not removal
        // succeeded.
        updateAdapter.invoke();
        return Unit.INSTANCE;
    }
}
