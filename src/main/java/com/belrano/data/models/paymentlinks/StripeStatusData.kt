/*
 * Stripe account states, stored as uppercase JSON strings and mapped by Gson. They run from an
 * application in progress, through pending and approval with or without payouts, to declined or
 * deleted.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

enum class StripeStatusData {
    @SerializedName("APPLICATION_IN_PROGRESS")
    ApplicationInProgress,

    @SerializedName("PENDING")
    Pending,

    @SerializedName("APPROVED_NO_PAYOUTS")
    ApprovedNoPayouts,

    @SerializedName("APPROVED_WITH_PAYOUTS")
    ApprovedWithPayouts,

    @SerializedName("DECLINED")
    Declined,

    @SerializedName("DELETED")
    Deleted,
}
