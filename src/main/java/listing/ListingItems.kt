package listing

/** The contact list's rows under the names the list screen uses (the adapter's own classes). */
typealias ContactAvatarItem = contact.list.adapters.SuperFavoritesItem
/**
 * These are aliases, not subclasses, so each pair of names is the very same class.
 */
typealias MiniContactItem = contact.list.adapters.FavoritesItem
typealias ContactFieldsItemHeader = contact.list.adapters.UnknownItem
