/*
 * Actions the server lists as available on a card, each constant bound to its snake_case wire
 * value, with separate stolen and lost-or-stolen reports.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

enum class CreditCardActionData {
    @SerializedName("details")
    Details,

    @SerializedName("lock")
    Lock,

    @SerializedName("unlock")
    Unlock,

    @SerializedName("activate")
    Activate,

    @SerializedName("report_stolen")
    ReportStolen,

    @SerializedName("report_as_damaged")
    ReportAsDamaged,

    @SerializedName("report_lost_stolen")
    ReportLostStolen
}
