package contactdetail

/** Row of the contact detail list with the picture, slideshow and video buttons. */
class DownloadPlaceholderItem

/** Row of the contact detail list with the contact's numbers. */
class ContactActionItem

/** Row of the contact detail list with the speed-dial, SIM, ringtone, block and invite settings. */
class ContactExtraItem

/** Row of the contact detail list showing the video feature's download. */
class FeatureVideoInstallItem
