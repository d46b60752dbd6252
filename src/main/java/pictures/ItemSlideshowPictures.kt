package pictures

/** Row of the slideshow screen with the grid of the contact's pictures. */
class ItemSlideshowPictures
