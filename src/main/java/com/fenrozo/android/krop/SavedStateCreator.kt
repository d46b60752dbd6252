/*
 * Restores ZoomableImageView.SavedState from a Parcel for Android's Parcelable framework.
 */
package com.fenrozo.android.krop

import android.os.Parcel
import android.os.Parcelable

class SavedStateCreator : Parcelable.Creator<ZoomableImageView.SavedState> {
    /**
     * Reading is left to the SavedState parcel constructor, which must read fields in their
     * written order.
     */
    override fun createFromParcel(parcel: Parcel) = ZoomableImageView.SavedState(parcel)

    override fun newArray(size: Int) = arrayOfNulls<ZoomableImageView.SavedState?>(size)
}
