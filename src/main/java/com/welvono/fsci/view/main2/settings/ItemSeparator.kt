/*
 * Marker with no data, shown by the adapter as a plain separator row.
 */
package com.welvono.fsci.view.main2.settings

class ItemSeparator
