/*
 * Produces a blurred bitmap: the source is drawn shrunk by params.scale into a new ARGB bitmap,
 * that small bitmap is blurred in place, and the result is stretched back to params.width by
 * params.height when scale is not 1. blur first tries blurWithRenderScript and, if that throws
 * RSRuntimeException, runs a two-pass software stack blur over the same small bitmap. Shrinking
 * first cuts the number of pixels the blur must touch, at the cost of detail. blur returns null
 * when either scaled dimension rounds down to zero.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class ImageBlurrer {
   public static Bitmap blur(Context context, Bitmap source, BlurParams params) {
      // Integer division floors each side. For example, width 1080 at scale 4 gives 270, and width
      // 3 at scale 4 gives 0, which the loop below catches.
      int[] size = new int[]{params.width / params.scale, params.height / params.scale};

      boolean emptySize = false;
      for (int i = 0; i < size.length; ++i) {
         if (size[i] == 0) {
            emptySize = true;
            break;
         }
      }

      Bitmap blurred = null;
      if (emptySize) {
         return null;
      }

      // The working bitmap has only the reduced size; the canvas scale of 1/scale makes the
      // full-size source, drawn at the origin, fit inside it.
      Bitmap scaled = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(scaled);
      canvas.scale(1.0F / (float)params.scale, 1.0F / (float)params.scale);
      Paint paint = new Paint();
      paint.setFlags(3);
      paint.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP));
      canvas.drawBitmap(source, 0.0F, 0.0F, paint);

      // blurWithRenderScript writes its result back into scaled, so on success scaled already
      // holds the blurred pixels.
      try {
         blurWithRenderScript(context, scaled, params.radius);
      } catch (RSRuntimeException e) {
         // Software stack blur when RenderScript fails
         int radius = params.radius;
         // Radii below 1 skip the software pass entirely.
         if (radius >= 1) {
            int w = scaled.getWidth();
            int h = scaled.getHeight();
            int pixelCount = w * h;
            int[] pixels = new int[pixelCount];
            scaled.getPixels(pixels, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            // div is the window length; a radius of 2 gives a window of 5 pixels.
            int div = radius + radius + 1;
            int[] red = new int[pixelCount];
            int[] green = new int[pixelCount];
            int[] blue = new int[pixelCount];
            int[] vmin = new int[Math.max(w, h)];
            // divsum becomes (radius+1) squared, the total of the triangular weights. For radius 2
            // the weights 1,2,3,2,1 add to 9, and dv maps any weighted sum up to 255*9 straight to
            // sum/9, so no division is done per pixel.
            int divsum = div + 1 >> 1;
            divsum *= divsum;
            int[] dv = new int[divsum * 256];

            for (int i = 0; i < dv.length; ++i) {
               dv[i] = i / divsum;
            }

            // stack is a ring buffer holding the colour of each pixel in the current window.
            int[][] stack = new int[div][3];
            int r1 = radius + 1;
            int yi = 0;
            int yw = 0;

            for (int y = 0; y < h; ++y) {
               int rsum = 0;
               int gsum = 0;
               int bsum = 0;
               int routsum = 0;
               int goutsum = 0;
               int boutsum = 0;
               int rinsum = 0;
               int ginsum = 0;
               int binsum = 0;

               // Seed the window for pixel 0. Positions left of the row repeat its first pixel and
               // positions past the end repeat its last. Offsets at or below zero go into the out
               // sums (the half that leaves as the window moves), and offsets to the right go into
               // the in sums.
               for (int i = -radius; i <= radius; ++i) {
                  int p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                  int[] sir = stack[i + radius];
                  sir[0] = (p & 0xff0000) >> 16;
                  sir[1] = (p & 0xff00) >> 8;
                  sir[2] = p & 0xff;
                  int rbs = r1 - Math.abs(i);
                  rsum += sir[0] * rbs;
                  gsum += sir[1] * rbs;
                  bsum += sir[2] * rbs;
                  if (i > 0) {
                     rinsum += sir[0];
                     ginsum += sir[1];
                     binsum += sir[2];
                  } else {
                     routsum += sir[0];
                     goutsum += sir[1];
                     boutsum += sir[2];
                  }
               }

               // stackPointer marks the ring slot of the window centre.
               int stackPointer = radius;

               for (int x = 0; x < w; ++x) {
                  // The horizontal pass writes unpacked channels into red, green and blue rather
                  // than into pixels, so the vertical pass reads the horizontally blurred values.
                  red[yi] = dv[rsum];
                  green[yi] = dv[gsum];
                  blue[yi] = dv[bsum];
                  // Slide the window one step right. Subtracting the out sum lowers each left-half
                  // weight by one. The oldest slot is reused for the entering pixel, which joins
                  // the in sums. The slot after the centre then moves from the in half to the out
                  // half.
                  rsum -= routsum;
                  gsum -= goutsum;
                  bsum -= boutsum;
                  int[] sir = stack[(stackPointer - radius + div) % div];
                  routsum -= sir[0];
                  goutsum -= sir[1];
                  boutsum -= sir[2];
                  // The right-edge clamped offsets are the same for every row, so they are
                  // computed once on row 0 and reused.
                  if (y == 0) {
                     vmin[x] = Math.min(x + radius + 1, wm);
                  }

                  int p = pixels[yw + vmin[x]];
                  sir[0] = (p & 0xff0000) >> 16;
                  sir[1] = (p & 0xff00) >> 8;
                  sir[2] = p & 0xff;
                  rinsum += sir[0];
                  ginsum += sir[1];
                  binsum += sir[2];
                  rsum += rinsum;
                  gsum += ginsum;
                  bsum += binsum;
                  stackPointer = (stackPointer + 1) % div;
                  sir = stack[stackPointer];
                  routsum += sir[0];
                  goutsum += sir[1];
                  boutsum += sir[2];
                  rinsum -= sir[0];
                  ginsum -= sir[1];
                  binsum -= sir[2];
                  ++yi;
               }

               yw += w;
            }

            // The vertical pass repeats the same scheme down each column, reading the horizontal
            // results.
            for (int x = 0; x < w; ++x) {
               int rsum = 0;
               int gsum = 0;
               int bsum = 0;
               int routsum = 0;
               int goutsum = 0;
               int boutsum = 0;
               int rinsum = 0;
               int ginsum = 0;
               int binsum = 0;
               // yp walks row offsets starting radius rows above the top. Math.max clamps rows
               // above the top to row 0, and yp stops advancing at row hm, so rows below the
               // bottom repeat the last row.
               int yp = -radius * w;

               for (int i = -radius; i <= radius; ++i) {
                  int index = Math.max(0, yp) + x;
                  int[] sir = stack[i + radius];
                  sir[0] = red[index];
                  sir[1] = green[index];
                  sir[2] = blue[index];
                  int rbs = r1 - Math.abs(i);
                  rsum += red[index] * rbs;
                  gsum += green[index] * rbs;
                  bsum += blue[index] * rbs;
                  if (i > 0) {
                     rinsum += sir[0];
                     ginsum += sir[1];
                     binsum += sir[2];
                  } else {
                     routsum += sir[0];
                     goutsum += sir[1];
                     boutsum += sir[2];
                  }

                  if (i < hm) {
                     yp += w;
                  }
               }

               int index = x;
               int stackPointer = radius;

               for (int y = 0; y < h; ++y) {
                  // Keep the original alpha channel
                  pixels[index] = pixels[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                  rsum -= routsum;
                  gsum -= goutsum;
                  bsum -= boutsum;
                  int[] sir = stack[(stackPointer - radius + div) % div];
                  routsum -= sir[0];
                  goutsum -= sir[1];
                  boutsum -= sir[2];
                  // On column 0, vmin is refilled with the row offsets of the entering pixel,
                  // clamped to the last row; this overwrites the horizontal offsets, which are no
                  // longer needed.
                  if (x == 0) {
                     vmin[y] = Math.min(y + r1, hm) * w;
                  }

                  int p = vmin[y] + x;
                  sir[0] = red[p];
                  sir[1] = green[p];
                  sir[2] = blue[p];
                  rinsum += sir[0];
                  ginsum += sir[1];
                  binsum += sir[2];
                  rsum += rinsum;
                  gsum += ginsum;
                  bsum += binsum;
                  stackPointer = (stackPointer + 1) % div;
                  sir = stack[stackPointer];
                  routsum += sir[0];
                  goutsum += sir[1];
                  boutsum += sir[2];
                  rinsum -= sir[0];
                  ginsum -= sir[1];
                  binsum -= sir[2];
                  index += w;
               }
            }

            // Only now do the blurred colours reach the bitmap, with the alpha bits kept from
            // pixels.
            scaled.setPixels(pixels, 0, w, 0, 0, w, h);
            blurred = scaled;
         }

         // The software result takes the place of scaled for the resizing step.
         scaled = blurred;
      }

      // At scale 1 the working bitmap is already full size and is returned as is.
      if (params.scale == 1) {
         return scaled;
      } else {
         // Otherwise it is stretched to the requested size with filtering, and the small bitmap is
         // recycled because only the new one is returned.
         Bitmap result = Bitmap.createScaledBitmap(scaled, params.width, params.height, true);
         scaled.recycle();
         return result;
      }
   }

   /**
    * Blurs bitmap in place: its pixels are copied into an input allocation, the blur intrinsic
    * writes into an output allocation of the same type, and the output is copied back over bitmap.
    * Exceptions propagate, and blur relies on RSRuntimeException to switch to the software path.
    */
   public static void blurWithRenderScript(Context context, Bitmap bitmap, int radius) {
      RenderScript script = null;
      Allocation input = null;
      Allocation output = null;
      ScriptIntrinsicBlur blur = null;

      try {
         script = RenderScript.create(context);
         script.setMessageHandler(new RenderScript.RSMessageHandler());
         input = Allocation.createFromBitmap(script, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
         output = Allocation.createTyped(script, input.getType());
         blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
         blur.setInput(input);
         blur.setRadius((float)radius);
         blur.forEach(output);
         output.copyTo(bitmap);
      } finally {
         // Each RenderScript object that was created is destroyed, whether or not a step threw.
         if (script != null) {
            script.destroy();
         }

         if (input != null) {
            input.destroy();
         }

         if (output != null) {
            output.destroy();
         }

         if (blur != null) {
            blur.destroy();
         }
      }
   }
}
