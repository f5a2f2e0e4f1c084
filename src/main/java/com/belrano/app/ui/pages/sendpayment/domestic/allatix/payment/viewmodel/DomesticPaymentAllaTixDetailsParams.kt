/*
 * Holds four text answers for a payment as a Parcelable. writeToParcel and createFromParcel move
 * the strings in one fixed order.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class DomesticPaymentAllaTixDetailsParams(
    val selraNex: String = "",
    val purposeAnswer: String = "",
    val date: String = "",
    val invoiceNumber: String = ""
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(selraNex)
        out.writeString(purposeAnswer)
        out.writeString(date)
        out.writeString(invoiceNumber)
    }

    companion object CREATOR :
        Parcelable.Creator<DomesticPaymentAllaTixDetailsParams> {
        /**
         * The fields are non-null Strings and are written every time, so each readString is
         * asserted with !!. If this order drifts from writeToParcel, values land in the wrong
         * fields.
         */
        override fun createFromParcel(parcel: Parcel) =
            DomesticPaymentAllaTixDetailsParams(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int) = arrayOfNulls<DomesticPaymentAllaTixDetailsParams?>(size)
    }
}
