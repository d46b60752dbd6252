package pictures

import android.view.View
import com.welvono.fsci.view.main.contact.slideshow.ContactSlideshowFragment

/** The slideshow screen's floating button: type 0 takes a photo with the camera. */
class CallButtonClickListener(private val type: Int, private val fragment: ContactSlideshowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only type 0 is handled; other types make a click do nothing.
        when (type) {
            0 -> fragment.takePhoto()
        }
    }
}
