/*
 * Describes one phone event (an incoming or outgoing call, an SMS or a missed call) with its
 * number, contact, groups and live call state such as answered, muted and on speaker. The kind of
 * event is not stored; it is derived from the message, outgoing and missed flags. Contact
 * categories such as unknown or pictureless come from matching the groups list against the
 * built-in Group entries. Video lookup falls back from the contact to its priority group.
 */
package com.welvono.fsci.model;

import android.content.Context;

import com.welvono.fsci.controller.service.ContactService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class CallEvent
{
	private boolean outgoing;

	private String message;

	private boolean answered = false;

	private boolean onSpeaker = false;
	
	private boolean muted = false;

	private String number;

	private String betterDatas;

	private MiniContact contact;

	private ArrayList<Group> groups;

	private boolean triedToAnswer = false;

	private boolean missedCall = false;

	private Date date;

	/**
	 * @return the isSMS
	 */
	public boolean isSMS()
	{
		// A missed call carrying a message is not an SMS here, although getCallEventType still
		// reports INCOMING_SMS for it.
		return message != null && !missedCall;
	}

	public boolean isUnidentifiedContact(Context context)
	{
		return this.isUnknown(context) || this.isPictureless(context);
	}

	public boolean isPictureless(Context context)
	{
		boolean result = hasGroup(Group.getPicturelessContact(context));
		return result;
	}

	public CallEventType getCallEventType()
	{
		// The message is checked first, so an outgoing event with a message reports INCOMING_SMS.
		// Otherwise the outgoing flag decides between the two call types.
		return hasMessage() ? CallEventType.INCOMING_SMS : isOutgoing() ? CallEventType.OUTGOING_CALL
				: CallEventType.INCOMING_CALL;
	}

	/**
	 * @return whether this is an incoming call
	 */
	public boolean isIncomingCall()
	{
		// Excludes messages, outgoing calls and missed calls. It can therefore be false while
		// getCallEventType reports INCOMING_CALL for a missed call.
		return message == null && !isOutgoing() && !isMissedCall();
	}

	public boolean hasMessage()
	{
		return message != null;
	}

	public String getName()
	{
		// Events with no contact show as "?".
		return getContact() != null ? getContact().getName() : "?";
	}

	public boolean hasGroup(Group group)
	{
		// A null groups list means no group matches.
		if (getGroups() != null)
		{
			for (Group g : getGroups())
			{
				// Compares each group's id with the given group's id.
				if (g.getId() == group.getId())
				{
					return true;
				}
			}
		}
		return false;
	}

	public boolean isUnknown(Context context)
	{
		return hasGroup(Group.getUnknownContact(context));
	}

	/**
	 * @return the video file name
	 */
	public String getVideoFileName(Context context)
	{
		String videoFileName = null;
		// Tries the contact's own video first.
		if (getContact() != null && getContact().getVideoFileName(context) != null)
		{
			videoFileName = getContact().getVideoFileName(context);
		}
		// Falls back to the priority group's video when the contact has none or its file is
		// missing on disk. The group path is returned without checking that it exists.
		if (videoFileName == null || !new File(videoFileName).exists())
		{
			Group group = ContactService.getPriorityGroupFromGroupsForVideo(context, this);
			if (group != null)
			{
				videoFileName = group.getVideoFileName(context);
			}
		}
		return videoFileName;
	}

	public boolean isVideoAvailable(Context context)
	{
		String videoFilename = getVideoFileName(context);
		// Checks existence again because getVideoFileName can return a group fallback path that
		// was never checked.
		return videoFilename != null && new File(videoFilename).exists();
	}

	/**
	 * @return the contact
	 */
	public MiniContact getContact()
	{
		return contact;
	}

	/**
	 * @param contact
	 *            the contact to set
	 */
	public void setContact(MiniContact contact)
	{
		this.contact = contact;
	}

	/**
	 * @return the groups
	 */
	public ArrayList<Group> getGroups()
	{
		return groups;
	}

	/**
	 * @param groups
	 *            the groups to set
	 */
	public void setGroups(ArrayList<Group> groups)
	{
		this.groups = groups;
	}

	public boolean isOutgoing()
	{
		return outgoing;
	}

	public void setOutgoing(boolean outgoing)
	{
		this.outgoing = outgoing;
	}

	public boolean isMissedCall()
	{
		return missedCall;
	}

	public void setMissedCall(boolean missedCall)
	{
		this.missedCall = missedCall;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public boolean isAnswered()
	{
		return answered;
	}

	public void setAnswered(boolean answered)
	{
		this.answered = answered;
	}

	public boolean isOnSpeaker()
	{
		return onSpeaker;
	}

	public void setOnSpeaker(boolean onSpeaker)
	{
		this.onSpeaker = onSpeaker;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getBetterDatas()
	{
		return betterDatas;
	}

	public void setBetterDatas(String betterDatas)
	{
		this.betterDatas = betterDatas;
	}

	public boolean isTriedToAnswer()
	{
		return triedToAnswer;
	}

	public void setTriedToAnswer(boolean triedToAnswer)
	{
		this.triedToAnswer = triedToAnswer;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public boolean isMuted()
    {
        return muted;
    }

    public void setMuted(boolean muted)
    {
        this.muted = muted;
    }

}
