/*
 * Holds a shared ConstantRandom placeholder and a RandomSource that is chosen once, when the
 * companion is first initialized.
 */
package app.random

import app.platform.PlatformVersion
import app.random.platform.PlatformRandomSource
import java.io.Serializable

abstract class RandomHolder {

   public companion object {
      @JvmField
      public val NONE: RandomHolder.ConstantRandom = ConstantRandom(0);

      @JvmField
      public val provider: RandomSource;

      init {
         val sdkVersion: Int? = PlatformVersion.Holder.sdkVersion;
         // An unknown SDK level or API 34 and above uses the platform source
         provider = if (sdkVersion == null || sdkVersion >= 34) PlatformRandomSource() else RandomProvider();
      }
   }

   /**
    * ConstantRandom is Serializable, while RandomHolder itself is not.
    */
   class ConstantRandom(marker: Int) : RandomHolder(), Serializable
}
