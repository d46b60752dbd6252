/*
 * Pairs a SizeF with a crop RectF and parcels both as nested Parcelables, size before crop.
 */
package com.fenrozo.android.krop

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

class Transformation(
    var size: SizeF,
    var crop: RectF
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeParcelable(size, flags)
        parcel.writeParcelable(crop, flags)
    }

    companion object CREATOR : Parcelable.Creator<Transformation> {
        /**
         * Reads in write order, size then crop; the !! makes a null entry in the parcel throw
         * instead of building a partial Transformation.
         */
        override fun createFromParcel(parcel: Parcel): Transformation {
            return Transformation(
                parcel.readParcelable(SizeF::class.java.classLoader)!!,
                parcel.readParcelable(RectF::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Transformation?> {
            return arrayOfNulls(size)
        }
    }
}
