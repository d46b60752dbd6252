/*
 * Declares contact image lookups that return Bitmaps: one for a CallEvent, which also takes a
 * Rect, and a thumbnail for a ContactEntity.
 */
package com.welvono.fsci.controller.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.welvono.fsci.model.CallEvent;
import com.welvono.fsci.model.ContactEntity;

public interface IContactService {
	public Bitmap getUpdateBitmap(Context context, CallEvent callEvent, Rect rect);
	public Bitmap getThumbnailFromContactEntity(Context context, ContactEntity contactEntity);
}
