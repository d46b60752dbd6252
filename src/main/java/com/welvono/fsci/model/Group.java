/*
 * A contact group handled as a ContactEntity, identified by a numeric id that drives its file
 * names and preference keys. Three negative ids are reserved for built-in pseudo-groups: unknown
 * callers, callers without a picture, and the user. The static factories build these. Saving a
 * picture writes it to disk first and clears the thumbnail cache only after that succeeds.
 */
package com.welvono.fsci.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.BitmapService;
import com.welvono.fsci.controller.service.ContactCacheService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.Tool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class Group extends ContactEntity
{
	/**
	 * Reserved ids for the built-in groups made by the factories at the end of the class.
	 */
	final public static Long UNKNOWN_ID = Long.valueOf(-1);
	final public static Long PICTURELESS_ID = Long.valueOf(-2);
	final public static Long MYSELF_ID = Long.valueOf(-3);

	/*
	 * Parcelable implementation
	 */
	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator()
	{
		public Group createFromParcel(Parcel in)
		{
			// Reads the id and then the name, the order writeToParcel writes them. Priority is not
			// parcelled, so a restored group has priority 0.
			Long id = in.readLong();
			String name = in.readString();
			Group g = new Group(id, name);
			return g;
		}

		public Group[] newArray(int size)
		{
			return new Group[size];
		}
	};

	public Group()
	{
	}

	public Group(Long id, String name)
	{
		super();
		this.id = id;
		this.name = name;
		this.priority = 0;
	}

	private Group(Long id, String name, int priority)
	{
		super();
		this.id = id;
		this.name = name;
		this.priority = priority;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The id must be non-null, since writeLong unboxes it.
		dest.writeLong(id);
		dest.writeString(name);
	}

	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public boolean savePicture(Context context, byte[] bytes)
	{
		try
		{
			File f = new File(getFileName(context));
			// Overwrites any previous picture; any exception leads to a logged error and false.
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(f));
			bufferedOutputStream.write(bytes);
			bufferedOutputStream.flush();
			bufferedOutputStream.close();

			LOG.i("suppression du cache pour group");
			// Reached only after the write and close succeed.
			ContactCacheService.clearThumbInfoCacheForContactEntity(context, this);

			return true;
		}
		catch (Exception e)
		{
			LOG.e("impossible de sauvegarde le byte[] pour le group " + getName(), e);
		}

		return false;
	}

	@Override
	public boolean savePicture(Context context, Bitmap b)
	{
		File fileSystemThumb = new File(getFileName(context));
		// If BitmapService fails to write, the cache is left as it is and false is returned.
		if (BitmapService.savePictureToFile(b, fileSystemThumb))
		{
			try
			{
				LOG.i("suppression du cache pour group");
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
		// Built from the base path, "g_" and a name made from the id. Asking for the name also
		// creates its directory.
		String res = Tool.getBasePath(context) + "g_" + Tool.getFileNameWithoutPath(String.valueOf(getId()));
		File file = new File(res);
		File directory = new File(file.getParent());
		directory.mkdirs();
		return res;
	}

	public String getThumbFileName(Context context)
	{
		return Tool.getBasePath(context) + "g_" + Tool.getThumbFileNameWithoutPath(String.valueOf(getId()));
	}

	public String getVideoFileName(Context context)
	{
		return Tool.getBasePath(context) + "g_" + Tool.getVideoFileNameWithoutPath(String.valueOf(getId()));
	}

	public String getKey(String key)
	{
		// For example, id 5 with key "blocked" gives "group_5_blocked", and UNKNOWN_ID gives
		// "group_-1_blocked".
		return "group_" + getId() + "_" + key;
	}

	@Override
	public boolean isUnknownContact()
	{
		return id == UNKNOWN_ID;
	}

	public boolean isPicturelessContact()
	{
		return id == PICTURELESS_ID;
	}

	static public Group getUnknownContact(Context context)
	{
		// A null context yields null. The built-ins use the private constructor to set a priority:
		// -2 here and for myself, -1 for pictureless.
		return context != null ? new Group(Group.UNKNOWN_ID, context.getString(R.string.unknown), -2) : null;
	}

	static public Group getMySelfContact(Context context)
	{
		return context != null ? new Group(Group.MYSELF_ID, context.getString(R.string.contactMySelf), -2) : null;
	}

	static public Group getPicturelessContact(Context context)
	{
		return context != null ? new Group(Group.PICTURELESS_ID, context.getString(R.string.picturelesscontact), -1)
				: null;
	}

}
