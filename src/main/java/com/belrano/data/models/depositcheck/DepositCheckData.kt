/*
 * Payload for one check deposit; every field is non-nullable, and the amount is whole cents held
 * in a Long.
 */
package com.belrano.data.models.depositcheck

import com.google.gson.annotations.SerializedName

/**
 * Both capture-mode strings are filled by toDepositCheckData; front and rear are the only fields
 * toFieldMap leaves out.
 */
data class DepositCheckData(
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("amount_in_cents")
    val amountInCents: Long,
    @SerializedName("front")
    val front: String,
    @SerializedName("rear")
    val rear: String,
    @SerializedName("account")
    val account: String,
    @SerializedName("front_check_mode")
    val frontCaptureMode: String,
    @SerializedName("back_check_mode")
    val backCaptureMode: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("device_os")
    val deviceOs: String,
)
