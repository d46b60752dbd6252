/*
 * A mutable float width and height pair that can travel in a Parcel, written as width then height;
 * the no-argument constructor gives a zero size.
 */
package com.fenrozo.android.krop

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@Suppress("ParcelCreator")
@SuppressLint("ParcelCreator")
class SizeF(
    var width: Float,
    var height: Float
) : Parcelable {

    constructor() : this(0f, 0f)

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeFloat(width)
        parcel.writeFloat(height)
    }

    companion object CREATOR : Parcelable.Creator<SizeF> {
        /**
         * Reads the floats back in the order writeToParcel wrote them: width first, then height.
         */
        override fun createFromParcel(parcel: Parcel): SizeF {
            return SizeF(
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<SizeF?> {
            return arrayOfNulls(size)
        }
    }
}
