/*
 * Settings screen for the app's design. It loads the settings_design preference XML and gives the
 * icon pack and color palette preferences a PreferenceClickHandler each, and each handler calls
 * back into one of this fragment's two dialog methods. The template dialog lists five localized
 * names and, on selection, applies a template through TemplateManager by list position. The icon
 * pack dialog shows an IconPackAdapter in a four-column RecyclerView grid. Both dialogs need the
 * fragment to be attached, since every step uses requireContext.
 */
package com.welvono.fsci.view.preferences;

import a.b.a.b;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.view.adapter.iconpack.IconPackAdapter;
import app.core.view.theme.design.template.TemplateManager;

import com.androminigsm.fscifree.R;

import java.util.ArrayList;
import java.util.HashMap;

import t.a0.v_2;

import y.o.c.i;
import y.o.c.j;

public final class SettingsDesignFragment extends t.u.f {
    public HashMap _$_findViewCache;

    @Override
    public void a(Bundle bundle, String str) {
        // Preferences must be loaded from the XML before the key lookups below can find them.
        a(R.xml.settings_design);
        Preference iconPackPreference = a("pDesignIconPack");
        // A key missing from the XML yields null, so its handler is simply not attached.
        if (iconPackPreference != null) {
            iconPackPreference.a(new PreferenceClickHandler(0, this));
        }
        Preference colorPalettePreference = a("pDesignColorPalette");
        if (colorPalettePreference != null) {
            colorPalettePreference.a(new PreferenceClickHandler(1, this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public final void showTemplateDialog() {
        // Order matters: each entry's index is the position the callback maps to a template, so
        // index 0 is the default and 4 is high contrast.
        ArrayList templates = new ArrayList(10);
        templates.add(getString(R.string.defaultSetting));
        templates.add(getString(R.string.templateDark));
        templates.add(getString(R.string.templateMinimalist));
        templates.add(getString(R.string.templateBlue));
        templates.add(getString(R.string.templateHighContrast));
        Context context = requireContext();
        i.a(context, "requireContext()");
        b dialog = new b(context);
        b.a(dialog, Integer.valueOf(R.string.designColorPalette), null, 2);

        // Applies the design template at the selected list position
        final class TemplateSelectionCallback extends j implements y.o.b.d {
            public TemplateSelectionCallback(ArrayList templates) {
                super(3);
            }

            @Override
            public Object a(Object selectedDialog, Object index, Object text) {
                // Choosing the third entry gives position 2 and applies minimalist.json; any
                // position outside 0 to 4 applies nothing.
                int position = ((Number) index).intValue();
                if (position == 0) {
                    // The context is fetched when the selection happens, not when the dialog
                    // opens, so the fragment must still be attached then.
                    Context context = SettingsDesignFragment.this.requireContext();
                    TemplateManager.INSTANCE.applyDefault(context);
                } else if (position == 1) {
                    Context context = SettingsDesignFragment.this.requireContext();
                    TemplateManager.INSTANCE.applyTemplate(context, "dark.json");
                } else if (position == 2) {
                    Context context = SettingsDesignFragment.this.requireContext();
                    TemplateManager.INSTANCE.applyTemplate(context, "minimalist.json");
                } else if (position == 3) {
                    Context context = SettingsDesignFragment.this.requireContext();
                    TemplateManager.INSTANCE.applyTemplate(context, "blue.json");
                } else if (position == 4) {
                    Context context = SettingsDesignFragment.this.requireContext();
                    TemplateManager.INSTANCE.applyTemplate(context, "highcontrast.json");
                }
                return y.j.a;
            }
        }

        TemplateSelectionCallback callback = new TemplateSelectionCallback(templates);
        v_2.a(dialog, null, templates, null, false, callback, 13);
        dialog.show();
    }

    public final void showIconPackDialog() {
        Context context = requireContext();
        i.a(context, "requireContext()");
        b dialog = new b(context);
        Context adapterContext = requireContext();
        i.a(adapterContext, "requireContext()");
        // The adapter receives the dialog itself as well as a context.
        IconPackAdapter adapter = new IconPackAdapter(adapterContext, dialog);
        b.a(dialog, Integer.valueOf(R.string.iconPack), null, 2);
        v_2.a(dialog, adapter);
        RecyclerView recyclerView = v_2.h(dialog);
        Context layoutContext = requireContext();
        // Four columns per row: for example, ten icon packs fill rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(layoutContext, 4));
        dialog.show();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        // The field starts null, so clearing is skipped until a map has been assigned.
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
