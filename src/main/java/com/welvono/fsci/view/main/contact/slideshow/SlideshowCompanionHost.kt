/*
 * Declares an empty class that holds only an empty companion object.
 */
package com.welvono.fsci.view.main.contact.slideshow

class SlideshowCompanionHost {
    companion object
}
