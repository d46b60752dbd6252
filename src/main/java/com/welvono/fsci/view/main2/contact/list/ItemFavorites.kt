/*
 * Wraps a MiniContactMap of favorites in one read-only property.
 */
package com.welvono.fsci.view.main2.contact.list

import com.welvono.fsci.model.contact.MiniContactMap

class ItemFavorites(val favorites: MiniContactMap)
