package contact.list.adapters

/** An empty row at the end of a contact list (room under the last entry). */
class ContactFieldsItem
