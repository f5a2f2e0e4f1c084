/*
 * Gson body for setting a PIN: the change key, the PIN and its re-entry for confirmation.
 */
package com.belrano.data.models.debitcard.request

import com.google.gson.annotations.SerializedName

data class SubmitGalileoRequest(
    @SerializedName("pin_change_key")
    val pinChangeKey: String,
    @SerializedName("pin")
    val pin: String,
    @SerializedName("pin_reentry")
    val pinReentry: String,
    @SerializedName("submitter_id")
    val submitId: String = "SUBMITTER_ID_PLACEHOLDER",
) {
    /**
     * An empty companion lets extension functions be called on the class name.
     */
    companion object
}
