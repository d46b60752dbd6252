/*
 * Data class whose super favorites list property can be reassigned.
 */
package com.welvono.fsci.view.main2.contact.list

import com.welvono.fsci.model.contact.Contact
import java.util.ArrayList

data class ItemSuperFavorite(
        var superFavorites: ArrayList<Contact>
)
