/*
 * Reuses ContactListFragment unchanged except that isSharing always reports true.
 */
package com.welvono.fsci.view.main.contact;

public class ContactListSharingFragment extends ContactListFragment {

	@Override
	protected boolean isSharing() {
		return true;
	}
}
