/*
 * Lists the card states Gson can read from the status key, matching the lowercase JSON strings to
 * these constants.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

enum class ExternalCreditCardStatusData {

    @SerializedName("created") CREATED,
    @SerializedName("active") ACTIVE,
    @SerializedName("rejected") REJECTED,
    @SerializedName("expired") EXPIRED,
    @SerializedName("deleted") DELETED,
}
