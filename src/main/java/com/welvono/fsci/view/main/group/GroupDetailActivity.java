package com.welvono.fsci.view.main.group;

import com.welvono.fsci.controller.service.ContactService;
import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.view.main.contact.ContactDetailActivity;

/**
 * Detail screen for a group, loaded as a contact entity.
 */
public class GroupDetailActivity extends ContactDetailActivity
{
    @Override
    protected ContactEntity loadContact()
    {
        // Starting this without extras throws NullPointerException. A missing EXTRA_CONTACT_ID
        // reads as 0.
        return ContactService.loadGroup(this, getIntent().getExtras().getLong("EXTRA_CONTACT_ID"));
    }

}
