/*
 * Completion callback for the theme list request, reading only the third argument, a Result. A
 * failure shows a long snackbar on the fragment's view. A success parses the String value as
 * ThemeListJSon with Gson, builds theme items through ThemeManager and gives them to the adapter.
 */
package app.contacts.cache;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.adapter.ThemeAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.welvono.fsci.model.theme.ThemeListJSon;

import kotlin.jvm.functions.Function3;

import kotlin.NoWhenBranchMatchedException;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import kotlin.Unit;

import com.github.kittinunf.result.Result;

/**
 * Callback for the theme list download: fills the adapter or shows an error.
 */
public final class ThemeListCallback implements Function3<Object, Object, Object, Unit> {
    public final Fragment fragment;
    public final ThemeAdapter adapter;

    public ThemeListCallback(Fragment fragment, ThemeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * Both branches do nothing unless fragment.isAdded() returns true. Any other result type throws
     * NoWhenBranchMatchedException.
     */
    @Override
    public Unit invoke(Object request, Object params, Object result) {
        Fragment fragment = this.fragment;
        ThemeAdapter adapter = this.adapter;
        Result result2 = (Result) result;

        if (result2 instanceof Result.Failure) {
            if (fragment.isAdded()) {
                View view = fragment.getView();
                String errorText = fragment.getString(2132017780);
                // A fragment can be added while it has no view; the error is then dropped without
                // any message.
                if (view != null) {
                    Snackbar.make(view, errorText, Snackbar.LENGTH_LONG).show();
                }
            }
        } else if (result2 instanceof Result.Success) {
            if (fragment.isAdded()) {
                ThemeListJSon items;
                try {
                    items = new GsonBuilder().create().fromJson(
                            (String) ((Result.Success) result2).getValue(),
                            ThemeListJSon.class);
                } catch (JsonParseException e) {
                    // Malformed JSON ends the callback quietly, leaving the adapter's current
                    // items unchanged and showing no error.
                    return Unit.INSTANCE;
                }
                // Items are replaced before refresh is called, so the adapter redraws with the new
                // list.
                adapter.setItems(ThemeManager.buildThemeList(
                        fragment.requireContext(), items));
                adapter.refresh();
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
