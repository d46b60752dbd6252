/*
 * Positive-button action for the string-preference dialog. It reads the dialog's input field and
 * either stores the text in the default SharedPreferences under the key, or removes the key when
 * the text is empty. The shared value holder is updated to match, so the click listener that
 * created this action sees the latest value.
 */
package app.prefs.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.welvono.fsci.view.preferences.SettingsStringsFragment;

import kotlin.Unit;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SaveStringAction implements Function1 {
    public final MaterialDialog dialog;
    /**
     * This holder is also used by StringPreferenceClickListener, so writes here are visible there.
     */
    public final Ref.ObjectRef currentValue;
    public final String key;

    public SaveStringAction(MaterialDialog alertDialogBuilder, Ref.ObjectRef valueHolder, String str) {
        this.dialog = alertDialogBuilder;
        this.currentValue = valueHolder;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj) {
        MaterialDialog it = (MaterialDialog) obj;
        int defaultValue = SettingsStringsFragment.DEFAULT_VALUE;
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$this_show");
        Ref.ObjectRef holder = this.currentValue;
        Intrinsics.checkNotNullParameter(holder, "$currentValue");
        String key = this.key;
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(it, "it");
        // The preferences come from the stored dialog's context, not from the dialog passed in.
        // Only the input text is taken from the passed-in dialog.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(dialog.getContext()).edit();
        String text = DialogInputExtKt.getInputField(it).getText().toString();
        holder.element = text;
        // An empty entry clears the key and leaves the literal "%s" in the holder. For example,
        // typing "abc" commits "abc" and the holder keeps "abc". Removal uses the asynchronous
        // apply, while saving uses the synchronous commit.
        if (text.length() == 0) {
            edit.remove(key).apply();
            holder.element = "%s";
        } else {
            edit.putString(key, (String) holder.element).commit();
        }
        return Unit.INSTANCE;
    }
}
