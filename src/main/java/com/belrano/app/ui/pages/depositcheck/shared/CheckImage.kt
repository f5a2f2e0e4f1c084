/*
 * Pairs a check image's file path with its bytes, but only the path goes into a Parcel. As a
 * result, a restored instance has a null image and isComplete returns false. Equality and hashing
 * use the path alone.
 */
package com.belrano.app.ui.pages.depositcheck.shared

import android.os.Parcel
import android.os.Parcelable
import app.util.isNotNullOrEmpty

data class CheckImage(
    private val path: String? = null,
    private val image: ByteArray? = null
) : Parcelable {

    override fun describeContents() = 0

    fun getPath() = path

    fun getImage() = image

    // Equality is based on the path only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CheckImage
        if (path != other.path) return false
        return true
    }

    /**
     * A null path hashes to 0.
     */
    override fun hashCode() = path.hashCode()

    fun isComplete(): Boolean = path.isNotNullOrEmpty() && image != null && image.isNotEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The image bytes are not written, so they are lost on a parcel round trip.
        parcel.writeString(path)
    }

    companion object CREATOR : Parcelable.Creator<CheckImage> {
        override fun createFromParcel(parcel: Parcel) = CheckImage(parcel.readString())

        override fun newArray(size: Int): Array<CheckImage?> = arrayOfNulls(size)
    }
}
