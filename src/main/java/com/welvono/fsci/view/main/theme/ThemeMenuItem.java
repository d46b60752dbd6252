/*
 * Menu entry that ties a ThemeInfo to the label, id and font size passed up to MyMenuItem. One
 * constructor takes a ready Drawable, while the other passes a null drawable to MyMenuItem and
 * keeps an icon URL instead, so getIconUrl returns null for items built with a Drawable.
 */
package com.welvono.fsci.view.main.theme;

import android.graphics.drawable.Drawable;

import com.welvono.fsci.model.ThemeInfo;
import com.welvono.fsci.view.MyMenuItem;

public class ThemeMenuItem extends MyMenuItem {
    private ThemeInfo component;
    private String iconUrl;

    public ThemeMenuItem(ThemeInfo component, String label, Drawable drawable, String id,
                         int fontSize) {
        super(label, drawable, id, fontSize);
        this.component = component;
    }

    public ThemeMenuItem(ThemeInfo component, String label, String iconUrl, String id,
                         int fontSize) {
        super(label, null, id, fontSize);
        this.component = component;
        this.iconUrl = iconUrl;
    }

    public ThemeInfo getComponent() {
        return component;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
