package contact.list.adapters

import app.avatar.AvatarSource
import app.avatar.ContactAvatar
import app.avatar.MiniContactMap

/** The row of super favourites shown in a pager on top of the list. */
class SuperFavoritesItem(val items: ArrayList<ContactAvatar>)

/** The row of starred contacts, keyed by contact id. */
class FavoritesItem(val favorites: MiniContactMap)

/** The row of the unknown, blank, default and voicemail callers. */
class UnknownItem

/**
 * One contact row. label is the section letter, given only on the first contact of its letter;
 * name is the name the row is sorted and indexed by.
 */
class ContactIndexItem(@JvmField val name: String, @JvmField val label: String, @JvmField val avatar: AvatarSource)

/** The empty row at the end of the list. */
class ContactFieldsItem
