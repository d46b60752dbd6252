/*
 * Runs an endless photo slideshow for a contact. Each photo is loaded through a Glide target that
 * puts the bitmap into the flipper's hidden view and then flips to it. The index lives in a shared
 * IntRef, so the caller keeps the position between runs.
 */
package app.call.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.incall2.ContactPhotoView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.welvono.fsci.view.view.widgets.ContactView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Loads the contact's next picture into the flipper every four seconds, wrapping the index at the limit
suspend fun slideshowCoroutine(contactView: ContactView, counter: Ref.IntRef, limit: Int, flipper: ContactPhotoView) {
   // This loop stops only when the coroutine is cancelled, which the delay call observes.
   while (true) {
      val t = object : CustomTarget<Bitmap>() {
         override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val nextView = flipper.nextView;
            (nextView as ImageView).setImageBitmap(resource);
            flipper.showNext();
         }

         override fun onLoadCleared(placeholder: Drawable?) {
         }
      };
      val contact = contactView.contact;
      val context = contactView.context;
      // The load uses the index before it is advanced; with limit 3, the indices run 0, 1, 2, 0.
      contact.loadPhoto(context, t, 0, true, counter.element);
      // A limit of 1 or less keeps the index at 0.
      if (counter.element + 1 < limit) {
         counter.element++;
      } else {
         counter.element = 0;
      }

      delay(4000L);
   }
}
