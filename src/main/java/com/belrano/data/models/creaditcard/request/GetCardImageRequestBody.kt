/*
 * Request body naming an account number, admin number and user id, all sent as strings under their
 * Gson keys.
 */
package com.belrano.data.models.creaditcard.request

import com.google.gson.annotations.SerializedName

data class GetCardImageRequestBody(
    @SerializedName("account_number")
    private val accountNumber: String,
    @SerializedName("admin_number")
    private val adminNumber: String,
    @SerializedName("user_id")
    private val userId: String
)
