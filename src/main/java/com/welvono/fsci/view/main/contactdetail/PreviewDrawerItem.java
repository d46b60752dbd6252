/*
 * Wraps one ContactEntity as a drawer item, held in a final field set by the constructor.
 */
package com.welvono.fsci.view.main.contactdetail;

import com.welvono.fsci.model.ContactEntity;

public class PreviewDrawerItem extends DrawerItem {
	private final ContactEntity contact;
	
	public PreviewDrawerItem(ContactEntity contact) {
		this.contact=contact;
	}

	public ContactEntity getContact() {
		return contact;
	}	
}
