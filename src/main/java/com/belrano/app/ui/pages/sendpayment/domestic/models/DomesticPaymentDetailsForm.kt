/*
 * Holds the inputs gathered across the domestic payment steps (payment details, schedule, AllaTix
 * payment and payee details, payee service) and lets them travel through an Android Parcel as one
 * value. The secondary constructor and writeToParcel form a pair: writeToParcel emits the fields
 * in a fixed order and the constructor reads them back in that same order, so any field added,
 * removed or reordered must change both. Each nested params object writes its own fields by its
 * own writeToParcel and is rebuilt by that type's CREATOR.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.models

import android.os.Parcel
import android.os.Parcelable
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payeeinfo.viewmodel.DomesticPaymentAllaTixPayeeDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams

data class DomesticPaymentDetailsForm(
    val paymentDetailsInputParams: DomesticPaymentDetailsParams? = null,
    val schedulePaymentInputParams: DomesticPaymentScheduleDetailsParams? = null,
    val allaTixPaymentInputParams: DomesticPaymentAllaTixDetailsParams? = null,
    val allaTixPayeeInputParams: DomesticPaymentAllaTixPayeeDetailsParams? = null,
    val payeeService: String? = null
) : Parcelable {
    // Each nullable nested value is preceded by a presence flag (0 = null, 1 = present).
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else DomesticPaymentDetailsParams.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DomesticPaymentScheduleDetailsParams.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DomesticPaymentAllaTixDetailsParams.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DomesticPaymentAllaTixPayeeDetailsParams.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    /**
     * The write order here must mirror the constructor's read order exactly; a flag written as 1
     * is followed by the nested object's own fields, while a flag of 0 is followed directly by the
     * next flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (paymentDetailsInputParams == null) parcel.writeInt(0) else {
            parcel.writeInt(1); paymentDetailsInputParams.writeToParcel(parcel, flags)
        }
        if (schedulePaymentInputParams == null) parcel.writeInt(0) else {
            parcel.writeInt(1); schedulePaymentInputParams.writeToParcel(parcel, flags)
        }
        if (allaTixPaymentInputParams == null) parcel.writeInt(0) else {
            parcel.writeInt(1); allaTixPaymentInputParams.writeToParcel(parcel, flags)
        }
        if (allaTixPayeeInputParams == null) parcel.writeInt(0) else {
            parcel.writeInt(1); allaTixPayeeInputParams.writeToParcel(parcel, flags)
        }
        // Written last and without a presence flag, because Parcel's string methods carry null on
        // their own.
        parcel.writeString(payeeService)
    }

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this object by the name CREATOR when unparcelling; on a companion object the
     * name also makes the field static for Java callers.
     */
    companion object CREATOR : Parcelable.Creator<DomesticPaymentDetailsForm> {
        override fun createFromParcel(parcel: Parcel): DomesticPaymentDetailsForm {
            return DomesticPaymentDetailsForm(parcel)
        }

        override fun newArray(size: Int): Array<DomesticPaymentDetailsForm?> {
            return arrayOfNulls(size)
        }
    }
}
