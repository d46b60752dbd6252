package app.prefs.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.welvono.fsci.view.preferences.SettingsStringsFragment;

import base.Unit;
import dialoginput.DialogEditTextProvider;
import dialogs.AlertDialogBuilder;
import functions.ComposeFactory;
import runtime.Intrinsics;
import runtime.ValueHolder;

/**
 * OK action: stores the typed text under the key, or clears the key when the text is empty.
 */
public final class SaveStringAction implements ComposeFactory {
    public final AlertDialogBuilder dialog;
    public final ValueHolder currentValue;
    public final String key;

    public SaveStringAction(AlertDialogBuilder alertDialogBuilder, ValueHolder valueHolder, String str) {
        this.dialog = alertDialogBuilder;
        this.currentValue = valueHolder;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogBuilder it = (AlertDialogBuilder) obj;
        int defaultValue = SettingsStringsFragment.DEFAULT_VALUE;
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$this_show");
        ValueHolder holder = this.currentValue;
        Intrinsics.checkNotNullParameter(holder, "$currentValue");
        String key = this.key;
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(it, "it");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(dialog.getContext()).edit();
        String text = DialogEditTextProvider.getInputField(it).getText().toString();
        // The holder is updated first, so the value shown in the dialog next time matches what was
        // saved.
        holder.value = text;
        // Empty text removes the key, so the default is used again, and the holder goes back to
        // the "%s" placeholder.
        if (text.length() == 0) {
            edit.remove(key).apply();
            holder.value = "%s";
        } else {
            // commit writes at once; the remove branch uses apply, which writes in the background.
            edit.putString(key, (String) holder.value).commit();
        }
        return Unit.INSTANCE;
    }
}
