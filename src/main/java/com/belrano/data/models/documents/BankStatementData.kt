/*
 * Gson model of one bank statement record; toEntity uses slug as the entity id and builds the file
 * name from created.
 */
package com.belrano.data.models.documents

import com.google.gson.annotations.SerializedName

data class BankStatementData(
    @SerializedName("account")
    var account: String,
    @SerializedName("slug")
    var slug: String,
    @SerializedName("created")
    var created: String,
    @SerializedName("file")
    var file: String,
    @SerializedName("document_name")
    var documentName: String,
    @SerializedName("url")
    var url: String
)
