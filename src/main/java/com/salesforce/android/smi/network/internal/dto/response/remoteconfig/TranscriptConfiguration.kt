/*
 * Records whether transcript download is allowed, which is true by default. It is made Parcelable
 * by hand: the one Boolean is written as an int and read back through the nested Creator, which is
 * exposed as CREATOR.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import android.os.Parcel
import android.os.Parcelable

data class TranscriptConfiguration(
    val allowTranscriptDownload: Boolean = true,
) : Parcelable {

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // Written as 1 or 0; createFromParcel reads any nonzero int as true, so both sides must
        // use this single-int layout.
        parcel.writeInt(if (allowTranscriptDownload) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TranscriptConfiguration> {
        override fun createFromParcel(parcel: Parcel): TranscriptConfiguration =
            TranscriptConfiguration(parcel.readInt() != 0)

        @Suppress("NullableCollection")
        override fun newArray(size: Int): Array<TranscriptConfiguration?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field, which is the name Android's Parcelable
         * mechanism looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TranscriptConfiguration> = Creator()
    }
}
