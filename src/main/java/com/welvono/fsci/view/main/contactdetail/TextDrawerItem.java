/*
 * Row model for a labelled icon row, with an id and an active flag the adapter shows as enabled or
 * greyed.
 */
package com.welvono.fsci.view.main.contactdetail;

public class TextDrawerItem extends DrawerItem {

    private int resourceId;
    private String label;

    public TextDrawerItem(int id, String label, int iconId) {
        super();
        this.id = id;
        this.label = label;
        this.resourceId = iconId;
    }

    /**
     * Unlike the three-argument form, which leaves active true, this one sets it.
     */
    public TextDrawerItem(int id, String label, int iconId, boolean active) {
        super();
        this.id = id;
        this.label = label;
        this.resourceId = iconId;
        this.active = active;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the drawable id given as iconId.
     */
    public int getRessouceId() {
        return resourceId;
    }
}
