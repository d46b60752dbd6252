/*
 * A single phone contact handled as a ContactEntity, with a phone number and a pictureless flag.
 * Its picture, thumbnail and video paths and its preference keys are all built from the display
 * name rather than the id. Saving a picture writes the file, copies it into the Android contacts
 * through BitmapService and then clears the thumbnail cache.
 */
package com.welvono.fsci.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fsci.controller.service.BitmapService;
import com.welvono.fsci.controller.service.ContactCacheService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.Tool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MiniContact extends ContactEntity
{
	private String phone;

	/**
	 * Not parcelled, so a contact rebuilt from a Parcel always reports false here.
	 */
	private boolean picturelessContact = false;

	/*
	 * Parcelable implementation
	 */
	public static final Parcelable.Creator<MiniContact> CREATOR = new Parcelable.Creator()
	{
		public MiniContact createFromParcel(Parcel in)
		{
			// Reads id, name and phone in the order writeToParcel writes them, then passes them to
			// the constructor, which takes phone first.
			Long id = in.readLong();
			String name = in.readString();
			String phone = in.readString();
			MiniContact contact = new MiniContact(phone, name, id);
			return contact;
		}

		public MiniContact[] newArray(int size)
		{
			return new MiniContact[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		// The id must be non-null because writeLong unboxes it.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(phone);
	}

	public MiniContact(String phone, String name, Long id)
	{
		super();

		this.phone = phone;
		this.name = name;
		this.id = id;
	}

	@Override
	public boolean isUnknownContact()
	{
		// A contact is never reported as the unknown entry.
		return false;
	}

	public boolean isPicturelessContact()
	{
		return picturelessContact;
	}

	public void setPicturelessContact(boolean picturelessContact)
	{
		this.picturelessContact = picturelessContact;
	}

	@Override
	public boolean savePicture(Context context, byte[] bytes)
	{
		try
		{

			File f = new File(getFileName(context));
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(f));
			bufferedOutputStream.write(bytes);
			bufferedOutputStream.flush();
			bufferedOutputStream.close();

			// Runs only after the file is written and closed; an exception in this step or the
			// cache step returns false.
			BitmapService.savedPictureToAndroidContacts(context, this);

			LOG.i("suppression du cache pour contact");
			ContactCacheService.clearThumbInfoCacheForContactEntity(context, this);

			return true;
		}
		catch (Exception e)
		{
			LOG.e("impossible de sauvegarde le byte[] pour le contact " + getName(), e);
		}

		return false;
	}

	@Override
	public boolean savePicture(Context context, Bitmap b)
	{
		File fi = new File(getFileName(context));
		// If the file write fails, neither the Android contacts nor the cache are touched.
		if (BitmapService.savePictureToFile(b, fi))
		{
			try
			{
				BitmapService.savedPictureToAndroidContacts(context, this);
				LOG.i("suppression du cache pour contact");
				ContactCacheService.clearThumbInfoCacheForContactEntity(context, this);
				return true;
			}
			catch (Exception e)
			{
				LOG.e("impossible de sauvegarde le bitmap pour " + getName(), e);
			}
		}
		return false;
	}

	public String getFileName(Context context)
	{
		// Built from the name alone, so two contacts with the same name share one file. The parent
		// directory is created on each call.
		String res = Tool.getBasePath(context) + Tool.getFileNameWithoutPath(getName());
		File file = new File(res);
		File directory = new File(file.getParent());
		directory.mkdirs();
		return res;
	}

	public String getThumbFileName(Context context)
	{
		return Tool.getBasePath(context) + Tool.getThumbFileNameWithoutPath(getName());
	}

	public String getVideoFileName(Context context)
	{
		return Tool.getBasePath(context) + Tool.getVideoFileNameWithoutPath(getName());
	}

	public String getKey(String key)
	{
		// For example, if formatting leaves "Ann Lee", the key for "blocked" is
		// "cont_annlee_blocked".
		return "cont_" + Tool.formatUserDisplayName(getName()).toLowerCase().replaceAll(" ", "") + "_" + key;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public String getPhone()
	{
		return phone;
	}
}
