/*
 * Declares ContactListSendActivity, which subclasses MainActivity and adds no members of its own.
 */
package com.welvono.fsci.view.main.contact.list

import com.welvono.fsci.view.main.MainActivity

class ContactListSendActivity: MainActivity()
