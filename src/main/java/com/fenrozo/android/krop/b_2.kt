/*
 * Holds a saved view state that a Parcel rebuilds through its CREATOR, and a one-method callback
 * interface for crop state changes.
 */
package com.fenrozo.android.krop

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class b_2 {

    internal class f_2 : View.BaseSavedState {

        /**
         * The saved state restores only what View.BaseSavedState itself reads from the parcel.
         */
        private constructor(parcel: Parcel) : super(parcel) {
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<f_2> = object : Parcelable.Creator<f_2> {
                override fun newArray(size: Int): Array<f_2?> = Array(size) { null }

                override fun createFromParcel(parcel: Parcel): f_2 = f_2(parcel)
            }
        }
    }

    interface e_2 {
        fun a()
    }
}
