/*
 * Base row model: id defaults to -1, active to true; subclasses set both directly.
 */
package com.welvono.fsci.view.main.contactdetail;

public class DrawerItem {
    int id = -1;
    boolean active = true;
    
    public int getId() {
        return id;
    }
    
    public boolean isActive() {
        return active;
    }
}
