package app.contacts.cache;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.adapter.ThemeAdapter;

import com.google.android.gms.internal.ads.uv;
import com.google.android.material.snackbar.Snackbar;
import com.welvono.fsci.model.theme.ThemeListJSon;

import j9.ComposableLambdaBody3;

import kotlin.NoWhenBranchMatchedException;

import n7.JsonBuilder;

import W8.Unit;

import X4.DownloadResult;

/**
 * Callback for the theme list download: fills the adapter or shows an error.
 */
public final class ThemeListCallback implements ComposableLambdaBody3 {
    public final Fragment fragment;
    public final ThemeAdapter adapter;

    public ThemeListCallback(Fragment fragment, ThemeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * Both branches do nothing unless fragment.z() returns true. Any other result type throws
     * NoWhenBranchMatchedException.
     */
    @Override
    public Object invoke(Object request, Object params, Object result) {
        Fragment fragment = this.fragment;
        ThemeAdapter adapter = this.adapter;
        DownloadResult result2 = (DownloadResult) result;

        if (result2 instanceof DownloadResult.DownloadFailure) {
            if (fragment.z()) {
                View view = fragment.i0;
                String errorText = fragment.getString(2132017780);
                // Without a view the error is dropped and no snackbar appears.
                if (view != null) {
                    uv.e(Snackbar.i(view, errorText));
                }
            }
        } else if (result2 instanceof DownloadResult.DownloadSuccess) {
            if (fragment.z()) {
                ThemeListJSon items = (ThemeListJSon) new JsonBuilder().create().parse(
                        ThemeListJSon.class,
                        (String) ((DownloadResult.DownloadSuccess) result2).json);
                // The parsed list replaces the adapter's items completely before refresh redraws
                // them.
                adapter.items = ThemeManager.buildThemeList(
                        fragment.d0(), items);
                adapter.refresh();
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
