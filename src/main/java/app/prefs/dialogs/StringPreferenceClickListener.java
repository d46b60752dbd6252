package app.prefs.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.welvono.fsci.view.preferences.SettingsStringsFragment;

import java.util.ArrayList;

import dialogactions.InputUtils;
import dialogcustom.DialogCustomizer;
import dialogevents.DialogShowListener;
import dialoginput.DialogEditTextProvider;
import dialoginput.DialogInputBinder;
import dialoginput.InputSubmitCallback;
import dialoginput.TextItem;
import dialoginput.TextWatcherState;
import dialogs.AlertDialogBuilder;
import dialogutil.ColorAttributeHelper;
import dialogutil.TextWatcherAdapter;
import listutil.ListHelper;
import runtime.Intrinsics;
import runtime.ValueHolder;
import textutil.StringFormatter;

/**
 * Opens a text-input dialog for one string preference, prefilled with the current value, saving on
 * OK and mirroring typed text into the summary.
 */
public final class StringPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsStringsFragment fragment;
    public final int titleRes;
    public final ValueHolder currentValue;
    public final String key;
    public final Preference targetPreference;

    public StringPreferenceClickListener(SettingsStringsFragment settingsStringsFragment, int i7, ValueHolder valueHolder, String str, Preference preference) {
        this.fragment = settingsStringsFragment;
        this.titleRes = i7;
        this.currentValue = valueHolder;
        this.key = str;
        this.targetPreference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int defaultValue = SettingsStringsFragment.DEFAULT_VALUE;
        Fragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        ValueHolder valueHolder = this.currentValue;
        Intrinsics.checkNotNullParameter(valueHolder, "$currentValue");
        String prefKey = this.key;
        Intrinsics.checkNotNullParameter(prefKey, "$key");
        Intrinsics.checkNotNullParameter(preference, "it");
        AlertDialogBuilder dialog = new AlertDialogBuilder(owner.requireContext());
        AlertDialogBuilder.title(dialog, this.titleRes, null, 2);
        // Auto-dismiss is turned off, so OK and Cancel are the only ways the dialog closes.
        dialog.disableAutoDismiss();
        AlertDialogBuilder.message(dialog, null, StringFormatter.concat("%s : ", owner.getString(2132017749), "\n"), 5);
        AlertDialogBuilder.negativeButton(dialog, android.R.string.cancel, new CancelDialogAction());
        Integer okRes = android.R.string.ok;
        // Registered before the input handler below, so the value is saved before the summary is
        // updated on submit.
        AlertDialogBuilder.positiveButton(dialog, okRes, new SaveStringAction(dialog, valueHolder, prefKey), 2);
        CharSequence charSequence = (CharSequence) valueHolder.value;
        // Keeps the preference's summary in step with the typed text
        PreferenceSummaryUpdater summaryUpdater = new PreferenceSummaryUpdater(this.targetPreference);
        Integer layoutRes = 2131558569;
        DialogCustomizer.customView(dialog, layoutRes, false, 62);
        DialogInputBinder inputBinder = new DialogInputBinder(dialog);
        dialog.preShowListeners.add(inputBinder);
        // The input binder needs a positive button to enable or disable; one is added with no
        // action if none exists yet.
        if (!InputUtils.hasActionButton(dialog)) {
            AlertDialogBuilder.positiveButton(dialog, okRes, null, 6);
        }
        AlertDialogBuilder.positiveButton(dialog, null, new InputSubmitCallback(dialog, summaryUpdater), 3);
        Context context = dialog.windowContext;
        context.getResources();
        EditText input = DialogEditTextProvider.getInputField(dialog);
        // A null current value is treated as empty, so the field starts blank and OK starts
        // disabled.
        if (charSequence == null) {
            charSequence = "";
        }
        if (charSequence.length() > 0) {
            input.setText(charSequence);
            TextItem textItem = new TextItem(input, charSequence);
            ArrayList showListeners = dialog.showListeners;
            showListeners.add(textItem);
            // If the dialog is already visible its show listeners have fired, so the prefill
            // listeners are run now by hand.
            if (dialog.isShowing()) {
                ListHelper.invokeAll(showListeners, dialog);
            }
            dialog.setOnShowListener(new DialogShowListener(dialog));
        }
        // OK is enabled only when there is text; the watcher below keeps this up to date as the
        // user types.
        InputUtils.setActionButtonEnabled(dialog, charSequence.length() > 0);
        context.getResources();
        TextView field = DialogEditTextProvider.getInputField(dialog);
        field.setHint(null);
        // Input type 1 is plain single-line text.
        field.setInputType(1);
        ColorAttributeHelper.INSTANCE.applyTextColors(field, context, 2130969474, 2130969475);
        Typeface typeface = dialog.bodyFont;
        if (typeface != null) {
            field.setTypeface(typeface);
        }
        TextView watchedField = DialogEditTextProvider.getInputField(dialog);
        TextWatcherState watcherState = new TextWatcherState(dialog, false, null, true, summaryUpdater);
        watchedField.addTextChangedListener(new TextWatcherAdapter(watcherState));
        dialog.show();
        return true;
    }
}
