/*
 * Holds the dialer's optional number argument and reads it from a navigation Bundle.
 */
package com.welvono.fsci.view.main2.dialer

import android.os.Bundle

data class DialerFragmentArgs(val number: String = " ") {

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DialerFragmentArgs {

            bundle.setClassLoader(DialerFragmentArgs::class.java.classLoader)
            // A missing key gives " ", but a key present with a null value throws
            // IllegalArgumentException.
            return DialerFragmentArgs(
                if (bundle.containsKey("number"))
                    bundle.getString("number")
                        ?: throw IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.")
                else " "
            )
        }
    }
}
