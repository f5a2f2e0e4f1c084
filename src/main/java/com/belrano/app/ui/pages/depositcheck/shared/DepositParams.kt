/*
 * Bundles a deposit's amount in cents, the chosen account id and optional front and back check
 * images so they can pass through a Parcel. writeToParcel and createFromParcel must keep the same
 * field order, because a Parcel is read sequentially.
 */
package com.belrano.app.ui.pages.depositcheck.shared

import android.os.Parcel
import android.os.Parcelable

data class DepositParams(
    private val cents: Long = 0L,
    private val selectedAccountId: String = "",
    private val frontImage: CheckImage? = null,
    private val backImage: CheckImage? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    fun getBackImage(): CheckImage? = backImage

    fun getCents(): Long = cents

    fun getFrontImage(): CheckImage? = frontImage

    fun getSelectedAccountId(): String = selectedAccountId

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(cents)
            writeString(selectedAccountId)
            // A 0 or 1 int before each image marks whether that image follows. A null front image
            // writes only 0, so the back image's flag comes right after it.
            if (frontImage == null) writeInt(0) else {
                writeInt(1)
                frontImage.writeToParcel(this, flags)
            }
            if (backImage == null) writeInt(0) else {
                writeInt(1)
                backImage.writeToParcel(this, flags)
            }

        }
    }

    companion object CREATOR : Parcelable.Creator<DepositParams> {
        override fun createFromParcel(parcel: Parcel): DepositParams {
            // Kotlin evaluates these arguments left to right, so the reads go cents, account id,
            // front flag and image, then back flag and image, matching the write order. The
            // restored images carry only their path.
            return DepositParams(
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else CheckImage.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CheckImage.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DepositParams?> = arrayOfNulls(size)
    }


}
