/*
 * Carries a calendar bottom sheet's settings (start and selected dates, constraint days,
 * constraint mode, month range and two flags) across Parcel boundaries using hand-written
 * parceling. writeToParcel writes the fields in a fixed sequence, and
 * CalendarParamsCreator.createFromParcel reads them back in exactly that sequence, so the two
 * methods must always change together.
 */
package com.belrano.app.widgets.bottomSheet

import app.payments.schedule.PaymentDaysMode
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.time.LocalDate

data class BVBottomSheetCalendarParams(
    val startDate: LocalDate?,
    val selectedDate: LocalDate?,
    val constraintDays: List<Serializable>,
    val constraintType: PaymentDaysMode,
    val calendarMonthsRange: Int,
    val enableDatesBeforeStartDate: Boolean = false,
    val enableWeekendDays: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BVBottomSheetCalendarParams> = CalendarParamsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    class CalendarParamsCreator : Parcelable.Creator<BVBottomSheetCalendarParams> {

        override fun createFromParcel(source: Parcel): BVBottomSheetCalendarParams {
            val start = source.readSerializable() as LocalDate?
            val selected = source.readSerializable() as LocalDate?
            val sizeParam = source.readInt()
            // The list is length-prefixed, so the count read first decides how many serialized
            // elements follow; for example, a size of 3 reads exactly three values before the mode
            // string.
            val localDateList = mutableListOf<Serializable>().apply {
                repeat(sizeParam) {
                    add(source.readSerializable() as Serializable)
                }
            }
            val paymentDaysMode =
                PaymentDaysMode.valueOf(source.readString()!!)
            val calendarMonthsRange = source.readInt()
            // Booleans travel as ints, and any nonzero value reads back as true, matching the 1 or
            // 0 that writeToParcel writes.
            val defaultItem = source.readInt() != 0
            val isWeekendBlocked = source.readInt() != 0

            return BVBottomSheetCalendarParams(
                startDate = start,
                selectedDate = selected,
                constraintDays = localDateList,
                constraintType = paymentDaysMode,
                calendarMonthsRange = calendarMonthsRange,
                enableDatesBeforeStartDate = defaultItem,
                enableWeekendDays = isWeekendBlocked
            )
        }

        override fun newArray(size: Int): Array<BVBottomSheetCalendarParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(startDate)
        dest.writeSerializable(selectedDate)
        dest.writeInt(constraintDays.size)
        constraintDays.forEach {
            dest.writeSerializable(it)
        }
        // The mode is stored by its constant name and restored with valueOf, which throws if the
        // name is unknown.
        dest.writeString(constraintType.name)
        dest.writeInt(calendarMonthsRange)
        dest.writeInt(if (enableDatesBeforeStartDate) 1 else 0)
        dest.writeInt(if (enableWeekendDays) 1 else 0)
    }
}
