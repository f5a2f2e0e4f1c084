/*
 * Models the funding sources a payment can draw from as a closed set of Parcelable variants, each
 * tagged with a fixed FundSourceServerType. Every variant writes id and then displayName, and
 * BVDepositAccount adds its remaining balance. Each CREATOR reads the same fields back in the same
 * order. PaymentMethod variants embed these objects, so their parcelling relies on these CREATORs.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import android.os.Parcel
import android.os.Parcelable

import com.belrano.app.data.model.payments.FundSourceServerType

/**
 * serverType is fixed by each subclass and not parcelled; it comes back with the subclass that is
 * recreated.
 */
sealed class PaymentSource(
    val serverType: FundSourceServerType
) : Parcelable {
    /**
     * The CREATORs assert both id and displayName with !!, so a parcel holding a null string for
     * either fails with a NullPointerException.
     */
    abstract val id: String
    abstract val displayName: String

    data class ExternalAccount(
        override val id: String,
        override val displayName: String
    ) : PaymentSource(FundSourceServerType.ExternalAccount) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(displayName)
        }

        /**
         * The constructor arguments follow the write order: the first string read becomes id and
         * the second becomes displayName.
         */
        companion object CREATOR : Parcelable.Creator<ExternalAccount> {
            override fun createFromParcel(parcel: Parcel): ExternalAccount {
                return ExternalAccount(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ExternalAccount?> = arrayOfNulls(size)
        }
    }

    data class BVDepositAccount(
        override val id: String,
        override val displayName: String,
        val remainingBalance: Double
    ) : PaymentSource(FundSourceServerType.BVDepositAccount) {
        override fun describeContents(): Int = 0

        /**
         * The balance is written third; for example BVDepositAccount("a1", "Main", 120.5) is
         * written as "a1", "Main", 120.5 and read back into the same positions.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(displayName)
            parcel.writeDouble(remainingBalance)
        }

        companion object CREATOR : Parcelable.Creator<BVDepositAccount> {
            override fun createFromParcel(parcel: Parcel): BVDepositAccount {
                return BVDepositAccount(parcel.readString()!!, parcel.readString()!!, parcel.readDouble())
            }

            override fun newArray(size: Int): Array<BVDepositAccount?> = arrayOfNulls(size)
        }
    }

    /**
     * Same parcel layout as ExternalAccount; when embedded through writeParcelable, the class name
     * written ahead of the fields decides which of the two is created.
     */
    data class CreditCard(
        override val id: String,
        override val displayName: String
    ) : PaymentSource(FundSourceServerType.CreditCard) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(displayName)
        }

        companion object CREATOR : Parcelable.Creator<CreditCard> {
            override fun createFromParcel(parcel: Parcel): CreditCard {
                return CreditCard(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CreditCard?> = arrayOfNulls(size)
        }
    }
}
