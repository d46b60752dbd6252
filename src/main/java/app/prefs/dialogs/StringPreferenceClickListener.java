/*
 * Opens a MaterialDialog for editing one string preference each time the preference is clicked.
 * The dialog is built with a title, a message, Cancel and OK buttons, and a single-line input
 * prefilled from a shared value holder. Cancel dismisses the dialog, OK saves through
 * SaveStringAction, and the typed text also feeds a PreferenceSummaryUpdater through the submit
 * callback and the text watcher. The holder is created once per listener, so a value saved in one
 * dialog becomes the prefill for the next.
 */
package app.prefs.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.welvono.fsci.view.preferences.SettingsStringsFragment;

import java.util.ArrayList;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.utils.MDUtil;
import styling.DialogShowListener;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import dialoginput.DialogInputBinder;
import dialoginput.InputSubmitCallback;
import dialoginput.TextItem;
import dialoginput.TextWatcherState;
import com.afollestad.materialdialogs.MaterialDialog;
import dialogutil.TextWatcherAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class StringPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsStringsFragment fragment;
    public final int titleRes;
    public final Ref.ObjectRef currentValue;
    public final String key;
    public final Preference targetPreference;

    /**
     * The initial value is wrapped in a Ref.ObjectRef so that SaveStringAction can replace it and
     * later clicks read the new value.
     */
    public StringPreferenceClickListener(SettingsStringsFragment settingsStringsFragment, int i7, String value, String str, Preference preference) {
        this.fragment = settingsStringsFragment;
        this.titleRes = i7;
        this.currentValue = new Ref.ObjectRef();
        this.currentValue.element = value;
        this.key = str;
        this.targetPreference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int defaultValue = SettingsStringsFragment.DEFAULT_VALUE;
        Fragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Ref.ObjectRef valueHolder = this.currentValue;
        Intrinsics.checkNotNullParameter(valueHolder, "$currentValue");
        String prefKey = this.key;
        Intrinsics.checkNotNullParameter(prefKey, "$key");
        Intrinsics.checkNotNullParameter(preference, "it");
        // A new dialog is built on every click, so no dialog state carries over between clicks.
        MaterialDialog dialog = new MaterialDialog(owner.requireContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(this.titleRes, null);
        // With auto-dismiss off, clicking a button does not close the dialog, so the button
        // callbacks have to do it.
        dialog.noAutoDismiss();
        dialog.message(null, "%s : " + owner.getString(2132017749) + "\n", null);
        dialog.negativeButton(android.R.string.cancel, null, new CancelDialogAction());
        Integer okRes = android.R.string.ok;
        dialog.positiveButton(okRes, null, new SaveStringAction(dialog, valueHolder, prefKey));
        CharSequence charSequence = (CharSequence) valueHolder.element;
        // Keeps the preference's summary in step with the typed text
        PreferenceSummaryUpdater summaryUpdater = new PreferenceSummaryUpdater(this.targetPreference);
        Integer layoutRes = 2131558569;
        DialogCustomViewExtKt.customView(dialog, layoutRes, null, false, false, false, false);
        DialogInputBinder inputBinder = new DialogInputBinder(dialog);
        DialogCallbackExtKt.onPreShow(dialog, inputBinder);
        if (!DialogActionExtKt.hasActionButton(dialog, WhichButton.POSITIVE)) {
            dialog.positiveButton(okRes, null, null);
        }
        // The same summaryUpdater also goes to the text watcher further down.
        dialog.positiveButton(null, null, new InputSubmitCallback(dialog, summaryUpdater));
        Context context = dialog.getWindowContext();
        context.getResources();
        EditText input = DialogInputExtKt.getInputField(dialog);
        // A null stored value is treated as empty text.
        if (charSequence == null) {
            charSequence = "";
        }
        // Prefill happens only for non-empty text. For example, a value of "abc" fills the field
        // and registers a TextItem show listener, while "" leaves the field blank.
        if (charSequence.length() > 0) {
            input.setText(charSequence);
            TextItem textItem = new TextItem(input, charSequence);
            ArrayList showListeners = (ArrayList) dialog.getShowListeners$core();
            showListeners.add(textItem);
            // Show listeners normally fire only when the dialog is shown, so if it is already
            // showing they are run at once.
            if (dialog.isShowing()) {
                DialogCallbackExtKt.invokeAll(showListeners, dialog);
            }
            dialog.setOnShowListener(new DialogShowListener(dialog));
        }
        // OK starts enabled only when there is prefilled text. With an empty value it starts
        // disabled.
        DialogActionExtKt.setActionButtonEnabled(dialog, WhichButton.POSITIVE, charSequence.length() > 0);
        context.getResources();
        TextView field = DialogInputExtKt.getInputField(dialog);
        field.setHint(null);
        // Input type 1 is InputType.TYPE_CLASS_TEXT, which gives plain text entry.
        field.setInputType(1);
        // The text and hint colours come from the dialog theme's content and hint attributes.
        MDUtil.INSTANCE.maybeSetTextColor(field, context, com.welvono.fsci.R.attr.md_color_content, com.welvono.fsci.R.attr.md_color_hint);
        Typeface typeface = dialog.getBodyFont();
        // The field keeps its default typeface unless the dialog has a body font.
        if (typeface != null) {
            field.setTypeface(typeface);
        }
        TextView watchedField = DialogInputExtKt.getInputField(dialog);
        TextWatcherState watcherState = new TextWatcherState(dialog, false, null, true, summaryUpdater);
        watchedField.addTextChangedListener(new TextWatcherAdapter(watcherState));
        dialog.show();
        return true;
    }
}
