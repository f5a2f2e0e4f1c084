/*
 * Gson model of one credit card statement; toEntity uses account as the entity id and as the
 * download query value.
 */
package com.belrano.data.models.documents

import com.google.gson.annotations.SerializedName

data class CreditCardStatementData(
    @SerializedName("account")
    var account: String,
    @SerializedName("created")
    var created: String,
    @SerializedName("bv_file_slug")
    var bvFileSlug: String,
    @SerializedName("document_name")
    var documentName: String,
    @SerializedName("end_date")
    var endDate: String
)
