/*
 * Extends the view saved-state base with a sparse array of states and a label. writeToParcel
 * writes them after the superclass data, and the private constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.garvevik.mtools.core.ui.views

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

internal class SparseStateSavedState : View.BaseSavedState {

    var states: SparseArray<*>? = null
    var label: String? = null

    @Suppress("unused")
    internal constructor(parcelable: Parcelable) : super(parcelable)

    /**
     * Reading must follow the write order exactly: superclass data, then the sparse array, then
     * the label. The class loader is passed on so that Parcelable values stored in the array can
     * be rebuilt.
     */
    private constructor(parcel: Parcel, classLoader: ClassLoader?) : super(parcel) {
        states = parcel.readSparseArray<Any>(classLoader)
        label = parcel.readString()
    }

    @Suppress("UNCHECKED_CAST")
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeSparseArray(states as SparseArray<Any>)
        out.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.ClassLoaderCreator<SparseStateSavedState> {

            override fun createFromParcel(parcel: Parcel, classLoader: ClassLoader?): SparseStateSavedState {
                return SparseStateSavedState(parcel, classLoader)
            }

            // This path has no loader to offer, so it delegates with null.
            override fun createFromParcel(parcel: Parcel): SparseStateSavedState {
                return createFromParcel(parcel, null)
            }

            override fun newArray(size: Int): Array<SparseStateSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
