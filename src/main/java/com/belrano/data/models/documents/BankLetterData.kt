/*
 * A bank letter's id, document name and filename, read by Gson from snake_case keys.
 */
package com.belrano.data.models.documents

import com.google.gson.annotations.SerializedName

data class BankLetterData(
    @SerializedName("id") val id: String,
    @SerializedName("document_name") val documentName: String,
    @SerializedName("filename") val filename: String
)
