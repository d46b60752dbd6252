/*
 * Base for contacts and groups. Subclasses supply the picture, thumbnail and video paths and the
 * preference key scheme. The shared checks here read those files, and read per-entity preferences
 * through ContactPreferenceService. Flags such as blocked, ignored and synced are read again on
 * every call rather than kept in fields.
 */
package com.welvono.fsci.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.welvono.fsci.controller.service.ContactCacheService;
import com.welvono.fsci.controller.service.ContactPreferenceService;
import com.welvono.fsci.controller.tool.LOG;

import java.io.File;

public abstract class ContactEntity implements Parcelable
{

	/**
	 * Package-private so the Group and MiniContact constructors can set them directly.
	 */
	String name;
	Long id;
	int priority;

	@Override
	public String toString()
	{
		return name;
	}

	public boolean isHDPictureAvailable(Context context)
	{
		// getFileName in both subclasses also creates the parent directory, so this check can
		// write to the file system.
		return new File(getFileName(context)).exists();
	}

	public abstract boolean savePicture(Context context, byte[] bytes);

	public abstract boolean savePicture(Context context, Bitmap bitmap);

	public abstract String getFileName(Context mContext);

	public abstract String getThumbFileName(Context mContext);

	public abstract String getVideoFileName(Context context);

	public boolean isVideoAvailable(Context context)
	{
		String videoFileName = getVideoFileName(context);
		return videoFileName != null && new File(videoFileName).exists();
	}

	public abstract boolean isUnknownContact();

	public abstract String getKey(String string);

	public abstract boolean isPicturelessContact();

	public boolean hasTheme(Context context)
	{
		return ContactPreferenceService.getString(context, this, "pContactThemeId",
				null) != null;
	}

	public boolean isBlocked(Context context)
	{
		return (ContactPreferenceService.getBoolean(context, this, "blocked",
				false));
	}

	public boolean isIgnored(Context context)
	{
		return (ContactPreferenceService.getBoolean(context, this, "ignored",
				false));
	}

	public boolean isFacebookSynced(Context context)
	{
		String fbuid = ContactPreferenceService.getString(context, this, "fbuid", null);
		// A missing or empty id counts as not synced.
		return fbuid != null && !fbuid.equals("");
	}

	public boolean isFSCISynced(Context context)
	{
		String fscisync = ContactPreferenceService.getString(context, this, "fscisync", null);
		return fscisync != null && !fscisync.equals("");
	}

	public boolean isSynced(Context context)
	{
		// Either sync source is enough.
		return isFacebookSynced(context) || isFSCISynced(context);
	}

	public Long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getPriority()
	{
		return priority;
	}

	public void deletePicture(Context context)
	{
		// Failures are logged, not thrown. The result of File.delete is ignored, so the thumbnail
		// cache is cleared even when no file existed.
		try
		{
			new File(getFileName(context)).delete();
			LOG.i("suppression du cache pour contact");
			ContactCacheService.clearThumbInfoCacheForContactEntity(context, this);
		}
		catch (Exception e)
		{
			LOG.e("erreur de suppression pour " + getName(), e);
		}
	}

	public void deleteVideo(Context context)
	{
		// Same handling as deletePicture, but no cache is cleared.
		try
		{
			new File(getVideoFileName(context)).delete();
			LOG.i("suppression du fichier video");
		}
		catch (Exception e)
		{
			LOG.e("erreur de suppression pour " + getName(), e);
		}
	}

}
