/*
 * Row model for a checkbox row: holds a label, a checked state and an optional change listener
 * that the adapter attaches on each bind.
 */
package com.welvono.fsci.view.main.contactdetail;

import android.widget.CompoundButton;

public class SwitchDrawerItem extends DrawerItem {

    private String label;
    private boolean checked;
    private CompoundButton.OnCheckedChangeListener listener;

    public SwitchDrawerItem(String label, boolean checked) {
        super();
        this.label = label;
        this.checked = checked;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only updates the stored value; a bound row shows it at its next bind.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CompoundButton.OnCheckedChangeListener getListener() {
        return listener;
    }
}
