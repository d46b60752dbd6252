/*
 * Callback contract that reports each new slide position and the slideshow's end.
 */
package app.call.ui

public interface SlideshowListener {
   public abstract fun onFinished()

   public abstract fun onSlideChanged(newPosition: Int)
}
