/*
 * Lifecycle states of a tracked payment, read by Gson from lowercase snake_case strings such as
 * funding_initiated and mapped to PaymentStatus by toPaymentTrackerStatus.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

enum class PaymentTrackerStatusData(){
    @SerializedName("funding_initiated")
    FundingInitiated,

    @SerializedName("scheduled")
    Scheduled,

    @SerializedName("sent")
    Sent,

    @SerializedName("received")
    Received,

    @SerializedName("deposited")
    Deposited,

    @SerializedName("failed")
    Failed,

    @SerializedName("returned")
    Returned,

    @SerializedName("canceled")
    Canceled,

    @SerializedName("rejected")
    Rejected
}
