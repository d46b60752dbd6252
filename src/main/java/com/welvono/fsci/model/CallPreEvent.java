/*
 * Collects what is known before a call screen is shown: the number, direction, message, preview
 * flag, theme and an optional forced contact. getCallEvent turns these into a full CallEvent
 * through ContactService.
 */
package com.welvono.fsci.model;

import android.content.Context;

import com.welvono.fsci.controller.service.ContactService;
import com.welvono.fsci.model.theme.FSCITheme;

public class CallPreEvent {
    private String number;

    private boolean outgoing;

    private boolean preview;
    
    private FSCITheme theme;

    /**
     * When set, the event is built from this contact instead of a lookup by number.
     */
    private ContactEntity forcedContact = null;

    private String message = null;


    public CallEvent getCallEvent(Context context)
    {
        CallEvent result;

        if (forcedContact == null) {
            result = ContactService.getCallEventFromPhone(context, number);
        }
        else
        {
            // The number is kept only for previews; a forced contact on a real call gets a null
            // number.
            if (preview && number != null) {
                result = ContactService.getCallEventFromForcedContactEntity(context, forcedContact, number);
            } else {
                result = ContactService.getCallEventFromForcedContactEntity(context, forcedContact, null);
            }
        }

        // The message and direction always overwrite what ContactService filled in, so a non-null
        // message turns the result into an SMS event.
        result.setMessage(message);
        result.setOutgoing(outgoing);
        return result;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public boolean isPreview()
    {
        return preview;
    }

    public void setPreview(boolean preview)
    {
        this.preview = preview;
    }

    public void setForcedContact(ContactEntity contact)
    {
        this.forcedContact = contact;
    }

    /**
     * @return the outgoing
     */
    public boolean isOutgoing() {
        return outgoing;
    }

    /**
     * @param outgoing the outgoing to set
     */
    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

	public void setTheme(FSCITheme theme)
	{
		this.theme = theme;
	}
	
	public FSCITheme getTheme()
	{
		return theme;
	}

}
