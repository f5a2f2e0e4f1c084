/*
 * Holds the values OCR read from a bill, as Gson deserializes them; here the "payee" key fills
 * payeeSlug, unlike in BillData.
 */
package com.belrano.data.models.bill

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

class BillOcrData(
    @SerializedName("payee") val payeeSlug: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("bill_number") val billNumber: String? = null,
    @SerializedName("bill_due_date") val billDueDate: LocalDate? = null,
)
