/*
 * Carries the optional answers about the payee relationship and the largest expected amount as a
 * Parcelable. writeToParcel writes the three strings, then a flagged double, in a fixed order, and
 * createFromParcel reads them back in that same order.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.allatix.payeeinfo.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class DomesticPaymentAllaTixPayeeDetailsParams(
    val lengthOfRelationship: String? = null,
    val relationshipToPayee: String? = null,
    val expectedFrequencyOfPayments: String? = null,
    val maxPaymentAmountExpected: Double? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lengthOfRelationship)
        out.writeString(relationshipToPayee)
        out.writeString(expectedFrequencyOfPayments)
        // Presence flag precedes the amount: 0 = null, 1 = value follows
        if (maxPaymentAmountExpected == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(maxPaymentAmountExpected)
        }
    }

    companion object CREATOR :
        Parcelable.Creator<DomesticPaymentAllaTixPayeeDetailsParams> {
        /**
         * Reads fields in the order writeToParcel wrote them, and the strings may come back null.
         * For a null amount the flag 0 is read and no double is consumed, so the reads stay
         * aligned.
         */
        override fun createFromParcel(parcel: Parcel) =
            DomesticPaymentAllaTixPayeeDetailsParams(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )

        override fun newArray(size: Int) = arrayOfNulls<DomesticPaymentAllaTixPayeeDetailsParams?>(size)
    }
}
