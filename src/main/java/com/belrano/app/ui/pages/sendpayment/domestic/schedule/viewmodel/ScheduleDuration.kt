/*
 * Models how long a recurring payment runs: with no end, for a set number of payments, or until a
 * date. Each case is its own Parcelable with its own CREATOR, and a holder writing one through
 * writeParcelable stores the concrete class, so the right case comes back on read.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

sealed class ScheduleDuration : Parcelable {
    /**
     * Resolves to the runtime subclass name, for example "Payments" for a Payments instance or
     * "NoEnd" for the singleton.
     */
    val typeName: String get() = this::class.java.simpleName

    data object NoEnd : ScheduleDuration() {
        // Writes a marker value only; the singleton carries no state.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NoEnd> = object : Parcelable.Creator<NoEnd> {
            override fun createFromParcel(parcel: Parcel): NoEnd {
                // The marker is read and discarded so the parcel position moves past exactly what
                // writeToParcel wrote.
                parcel.readInt()
                return NoEnd
            }

            override fun newArray(size: Int): Array<NoEnd?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Encoded as a presence flag then the count: 12 is written as 1 followed by 12, and null as a
     * single 0.
     */
    data class Payments(val numberOfPayments: Int?) : ScheduleDuration() {
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (numberOfPayments == null) parcel.writeInt(0) else {
                parcel.writeInt(1); parcel.writeInt(numberOfPayments)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Payments> {
            override fun createFromParcel(parcel: Parcel): Payments {
                return Payments(parcel)
            }

            override fun newArray(size: Int): Array<Payments?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The end date is serialized and may be null.
     */
    data class EndDate(val date: LocalDate?) : ScheduleDuration() {
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as LocalDate?
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(date)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EndDate> {
            override fun createFromParcel(parcel: Parcel): EndDate {
                return EndDate(parcel)
            }

            override fun newArray(size: Int): Array<EndDate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
