/*
 * Request payload for a bill that Gson maps to snake_case JSON keys through SerializedName. Status
 * is the only non-null field, so every bill body must carry one.
 */
package com.belrano.data.models.bill.body

import com.google.gson.annotations.SerializedName

data class BillRequestBody(
    @SerializedName("bill_number") val billNumber: String?,
    @SerializedName("payee_slug") val payeeSlug: String?,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("bill_due_date") val billDueDate: String?,
    @SerializedName("qbo_category_name") val categoryName: String?,
    @SerializedName("qbo_category_id") val categoryId: Int?,
    @SerializedName("status") val status: String,
    @SerializedName("memo") val memo: String?,
    @SerializedName("bill_target_currency_code") val billTargetCurrencyCode: String?,
    @SerializedName("file_slug") val fileSlug: String?,
)
