/*
 * Row model with no data of its own, drawn with the filler layout.
 */
package com.welvono.fsci.view.main.contactdetail;

public class FillerDrawerItem extends DrawerItem {
    public FillerDrawerItem() {
        super();
    }
}
