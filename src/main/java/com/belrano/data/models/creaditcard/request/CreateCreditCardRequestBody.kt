/*
 * Request body whose two fields Gson serializes under the snake_case keys set by @SerializedName.
 */
package com.belrano.data.models.creaditcard.request

import com.google.gson.annotations.SerializedName

class CreateCreditCardRequestBody(
    @SerializedName("program_id")
    private val programId: Int,
    @SerializedName("credit_limit")
    private val creditLimit: Double
)
