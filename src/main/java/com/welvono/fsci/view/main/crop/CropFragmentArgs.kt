/*
 * Rebuilds the crop screen's navigation arguments from a Bundle. Every key is optional, with
 * defaults of -1 for ContactID, 0 for ContactType and PicNum, and a single space for ImageSource.
 */
package com.welvono.fsci.view.main.crop

import android.os.Bundle

data class CropFragmentArgs(
    val ContactID: Long = -1L,
    val ContactType: Int = 0,
    val ImageSource: String = " ",
    val PicNum: Int = 0
) {
    companion object {
        fun fromBundle(bundle: Bundle): CropFragmentArgs {
            // Setting the class loader lets the bundle unparcel values that use this app's
            // classes.
            bundle.classLoader = CropFragmentArgs::class.java.classLoader
            return CropFragmentArgs(
                ContactID = if (bundle.containsKey("ContactID")) bundle.getLong("ContactID") else -1L,
                ContactType = if (bundle.containsKey("ContactType")) bundle.getInt("ContactType") else 0,
                ImageSource = if (bundle.containsKey("ImageSource")) {
                    // A present ImageSource key holding null is rejected with
                    // IllegalArgumentException; it does not fall back to the default.
                    bundle.getString("ImageSource") ?: throw IllegalArgumentException("Argument \"ImageSource\" is marked as non-null but was passed a null value.")
                } else {
                    " "
                },
                PicNum = if (bundle.containsKey("PicNum")) bundle.getInt("PicNum") else 0
            )
        }
    }
}
