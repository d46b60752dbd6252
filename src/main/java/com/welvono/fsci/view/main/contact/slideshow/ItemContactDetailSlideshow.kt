/*
 * An empty marker type whose instances make the slideshow adapter show a slideshow row.
 */
package com.welvono.fsci.view.main.contact.slideshow

class ItemContactDetailSlideshow
