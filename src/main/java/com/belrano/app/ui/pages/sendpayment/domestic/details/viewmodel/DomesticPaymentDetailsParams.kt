/*
 * Bundles an amount in cents, an optional payment source and method, and a memo as a Parcelable.
 * The long, the two nested parcelables and the string are written and read back in that order.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class DomesticPaymentDetailsParams(
    val cents: Long = 0,
    val paymentSource: PaymentSource? = null,
    val sendPaymentMethod: PaymentMethod? = null,
    val memo: String = ""
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(cents)
        // A null source or method is written as a null marker, and readParcelable returns null for
        // it.
        out.writeParcelable(paymentSource, flags)
        out.writeParcelable(sendPaymentMethod, flags)
        out.writeString(memo)
    }

    companion object CREATOR : Parcelable.Creator<DomesticPaymentDetailsParams> {
        override fun createFromParcel(parcel: Parcel) =
                DomesticPaymentDetailsParams(
                        parcel.readLong(),
                        parcel.readParcelable(DomesticPaymentDetailsParams::class.java.classLoader),
                        parcel.readParcelable(DomesticPaymentDetailsParams::class.java.classLoader),
                        parcel.readString()!!
                )

        override fun newArray(size: Int) =
            arrayOfNulls<DomesticPaymentDetailsParams?>(size)
    }
}
