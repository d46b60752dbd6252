/*
 * Declares contact-data lookups, each taking a Context: a contact's photo by id with a
 * high-resolution flag and a Rect, one ContactEntity by id, and the MiniContacts that have a
 * phone.
 */
package com.welvono.fsci.controller.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.model.MiniContact;

import java.util.ArrayList;

public interface IContactBDDService {	
	public Bitmap getPhotoFromContactId(Context context, Long contactId, boolean highRes, Rect rect);
	public ContactEntity getContactById(Context context, long idToGrab);
	public ArrayList<MiniContact> getContactsWithPhone(Context context);
}
