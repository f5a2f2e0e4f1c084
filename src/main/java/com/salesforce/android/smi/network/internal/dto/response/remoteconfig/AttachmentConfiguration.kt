/*
 * Holds one attachment flag, true by default, and makes it Parcelable: writeToParcel stores it and
 * the CREATOR companion rebuilds it, so both must keep the same field order.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import android.os.Parcel
import android.os.Parcelable

/**
 * Attachment option configurations
 */
data class AttachmentConfiguration(
    val endUserToAgent: Boolean = true
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (endUserToAgent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachmentConfiguration> {
        override fun createFromParcel(parcel: Parcel): AttachmentConfiguration {
            // Any nonzero int reads back as true, matching the 1 or 0 that writeToParcel writes.
            return AttachmentConfiguration(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AttachmentConfiguration?> {
            return arrayOfNulls(size)
        }
    }

}
