/*
 * Models each way a domestic payment can be sent as a closed set of Parcelable variants. Each
 * variant is pinned to one PaymentMethodServerType through the superclass constructor. Apart from
 * the singleton InternationWire, each carries a PaymentSource and an enabled flag. Each variant
 * writes its fields to a Parcel in a fixed order, and its CREATOR reads them back in that same
 * order, so the two must change together. The member extension toPaymentType maps a variant to the
 * imported payment type, and because it is declared inside the class it can only be called where a
 * PaymentMethod is in scope as dispatch receiver.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import android.os.Parcel
import android.os.Parcelable

import com.belrano.app.data.model.payments.PaymentMethodServerType

import app.payment5.PaymentMethod2 as PaymentType

/**
 * serverType is never written to the parcel, because each subclass passes a constant for it and
 * restoring through that subclass's CREATOR brings the same value back.
 */
sealed class PaymentMethod(
    val serverType: PaymentMethodServerType
) : Parcelable {
    /**
     * Nullable here, but BelranoPay, Wire, Ach and SameDayAch narrow it to non-null, EPayment and
     * Check keep it nullable, and InternationWire always returns null.
     */
    abstract val paymentSource: PaymentSource?
    abstract val isEnabled: Boolean

    // Belrano Pay has no matching payment type
    fun PaymentMethod.toPaymentType(): PaymentType? = when (this) {
        is BelranoPay -> null
        is EPayment -> PaymentType.EPayment
        is Check -> PaymentType.Check
        is Wire -> PaymentType.Wire
        is Ach -> PaymentType.ACH
        is SameDayAch -> PaymentType.SameDayAch
        is InternationWire -> PaymentType.InternationWire
    }

    /**
     * The source is required here: the CREATOR asserts the unparcelled source with !!, so a parcel
     * holding a null source fails with a NullPointerException.
     */
    data class BelranoPay(
        override val paymentSource: PaymentSource,
        override val isEnabled: Boolean
    ) : PaymentMethod(PaymentMethodServerType.BelranoPay) {
        override fun describeContents(): Int = 0

        /**
         * Writes the source, then the enabled flag as 1 or 0; createFromParcel reads them in this
         * order, and any int other than 0 reads back as true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(paymentSource, flags)
            parcel.writeInt(if (isEnabled) 1 else 0)
        }

        /**
         * Because the companion is named CREATOR, it is exposed as the static CREATOR field that
         * Android looks up when unparcelling this class.
         */
        companion object CREATOR : Parcelable.Creator<BelranoPay> {
            /**
             * The class loader of this class is used to resolve whichever PaymentSource subclass
             * was written ahead of its fields.
             */
            override fun createFromParcel(parcel: Parcel): BelranoPay {
                return BelranoPay(
                    paymentSource = parcel.readParcelable(BelranoPay::class.java.classLoader)!!,
                    isEnabled = parcel.readInt() != 0
                )
            }

            /**
             * Used when arrays of this type are unparcelled; every slot starts as null.
             */
            override fun newArray(size: Int): Array<BelranoPay?> = arrayOfNulls(size)
        }
    }

    /**
     * Unlike BelranoPay, the source may be null: writeParcelable records the null, and
     * readParcelable returns it without any assertion.
     */
    data class EPayment(
        override val paymentSource: PaymentSource?,
        override val isEnabled: Boolean
    ) : PaymentMethod(PaymentMethodServerType.EPayment) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(paymentSource, flags)
            parcel.writeInt(if (isEnabled) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<EPayment> {
            override fun createFromParcel(parcel: Parcel): EPayment {
                return EPayment(
                    paymentSource = parcel.readParcelable(EPayment::class.java.classLoader),
                    isEnabled = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EPayment?> = arrayOfNulls(size)
        }
    }

    data class Check(
        override val paymentSource: PaymentSource?,
        override val isEnabled: Boolean,
        val fee: Double
    ) : PaymentMethod(PaymentMethodServerType.Check) {
        override fun describeContents(): Int = 0

        /**
         * The fee goes last, after the flag; for example Check(null, true, 2.5) is written as a
         * null source, then 1, then 2.5, and is read back in that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(paymentSource, flags)
            parcel.writeInt(if (isEnabled) 1 else 0)
            parcel.writeDouble(fee)
        }

        companion object CREATOR : Parcelable.Creator<Check> {
            override fun createFromParcel(parcel: Parcel): Check {
                return Check(
                    paymentSource = parcel.readParcelable(Check::class.java.classLoader),
                    isEnabled = parcel.readInt() != 0,
                    fee = parcel.readDouble()
                )
            }
            override fun newArray(size: Int): Array<Check?> = arrayOfNulls(size)
        }
    }

    /**
     * The source is required as in BelranoPay, and the fee follows the flag as in Check.
     */
    data class Wire(
        override val paymentSource: PaymentSource,
        override val isEnabled: Boolean,
        val fee: Double
    ) : PaymentMethod(PaymentMethodServerType.Wire) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(paymentSource, flags)
            parcel.writeInt(if (isEnabled) 1 else 0)
            parcel.writeDouble(fee)
        }

        companion object CREATOR : Parcelable.Creator<Wire> {
            override fun createFromParcel(parcel: Parcel): Wire {
                return Wire(
                    paymentSource = parcel.readParcelable(Wire::class.java.classLoader)!!,
                    isEnabled = parcel.readInt() != 0,
                    fee = parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<Wire?> = arrayOfNulls(size)
        }
    }

    /**
     * Same layout as BelranoPay: a required source, then the flag, with no fee.
     */
    data class Ach(
        override val paymentSource: PaymentSource,
        override val isEnabled: Boolean
    ) : PaymentMethod(PaymentMethodServerType.ACH) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(paymentSource, flags)
            parcel.writeInt(if (isEnabled) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Ach> {
            override fun createFromParcel(parcel: Parcel): Ach {
                return Ach(
                    paymentSource = parcel.readParcelable(Ach::class.java.classLoader)!!,
                    isEnabled = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Ach?> = arrayOfNulls(size)
        }
    }

    /**
     * Same layout as Wire: a required source, then the flag, then the fee.
     */
    data class SameDayAch(
        override val paymentSource: PaymentSource,
        override val isEnabled: Boolean,
        val fee: Double
    ) : PaymentMethod(PaymentMethodServerType.SameDayAch) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(paymentSource, flags)
            parcel.writeInt(if (isEnabled) 1 else 0)
            parcel.writeDouble(fee)
        }

        companion object CREATOR : Parcelable.Creator<SameDayAch> {
            override fun createFromParcel(parcel: Parcel): SameDayAch {
                return SameDayAch(
                    paymentSource = parcel.readParcelable(SameDayAch::class.java.classLoader)!!,
                    isEnabled = parcel.readInt() != 0,
                    fee = parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<SameDayAch?> = arrayOfNulls(size)
        }
    }

    /**
     * A singleton with no source that is always disabled, so it carries no state of its own to
     * parcel.
     */
    data object InternationWire : PaymentMethod(PaymentMethodServerType.InternationWire) {
        override val paymentSource: PaymentSource? = null
        override val isEnabled: Boolean = false

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes one placeholder int, which createFromParcel reads and discards so that reads
            // and writes stay the same length.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<InternationWire> {
            override fun createFromParcel(parcel: Parcel): InternationWire {
                parcel.readInt()
                // Returns the one shared instance, so identity and equality checks against
                // InternationWire still hold after unparcelling.
                return InternationWire
            }

            override fun newArray(size: Int): Array<InternationWire?> = arrayOfNulls(size)
        }
    }
}
