/*
 * Carries the schedule choices (frequency, duration, first send date) between screens as a
 * Parcelable. Each of the three fields is encoded differently, so the read order in the
 * constructor has to match the write order in writeToParcel.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import java.time.LocalDate

data class DomesticPaymentScheduleDetailsParams(
    val frequency: ScheduleFrequencyServerType? = null,
    val duration: ScheduleDuration? = null,
    val sendDate: LocalDate? = null
) : Parcelable {
    /**
     * Frequency is rebuilt from its enum name, so renaming an enum constant breaks reading parcels
     * written before the rename; a name with no matching constant makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ScheduleFrequencyServerType.valueOf(parcel.readString()!!),
        parcel.readParcelable<ScheduleDuration>(DomesticPaymentScheduleDetailsParams::class.java.classLoader),
        parcel.readSerializable() as LocalDate?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (frequency == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeString(frequency.name)
        }
        // writeParcelable records the concrete class of the duration along with its data, so the
        // read side can pick the matching subclass CREATOR; the class loader passed in the
        // constructor is what resolves that class.
        parcel.writeParcelable(duration, flags)
        // LocalDate is Serializable, so the date is written as a serialized object; null goes
        // through as null.
        parcel.writeSerializable(sendDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DomesticPaymentScheduleDetailsParams> {
        override fun createFromParcel(parcel: Parcel): DomesticPaymentScheduleDetailsParams {
            return DomesticPaymentScheduleDetailsParams(parcel)
        }

        override fun newArray(size: Int): Array<DomesticPaymentScheduleDetailsParams?> {
            return arrayOfNulls(size)
        }
    }
}
