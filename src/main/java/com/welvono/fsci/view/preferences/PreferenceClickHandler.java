/*
 * Runs one of two dialog methods on a SettingsDesignFragment, picked by an action code fixed at
 * construction. SettingsDesignFragment builds one with 0 for its icon pack preference and one with
 * 1 for its color palette preference.
 */
package com.welvono.fsci.view.preferences;

import androidx.preference.Preference;

public final class PreferenceClickHandler implements Preference.d {
    // 0 opens the icon pack dialog, 1 opens the template dialog
    public final int action;
    /**
     * Cast to SettingsDesignFragment in a, so a target of any other type fails there with
     * ClassCastException.
     */
    public final Object target;

    public PreferenceClickHandler(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final boolean a(Preference preference) {
        int i = this.action;
        if (i == 0) {
            ((SettingsDesignFragment) this.target).showIconPackDialog();
            return true;
        } else if (i == 1) {
            ((SettingsDesignFragment) this.target).showTemplateDialog();
            return true;
        } else {
            throw null;
        }
    }
}
