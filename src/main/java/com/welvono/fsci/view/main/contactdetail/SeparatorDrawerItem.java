/*
 * Row model with no data of its own, drawn with the separator layout.
 */
package com.welvono.fsci.view.main.contactdetail;

public class SeparatorDrawerItem extends DrawerItem {

    public SeparatorDrawerItem() {
        super();
    }
}
