package com.belrano.data.models.bill

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class BillData(
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("payee_slug") val payeeSlug: String? = null,
    @SerializedName("payee") val payeeName: String? = null,
    @SerializedName("bill_number") val billNumber: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("bill_due_date") val billDueDate: LocalDate? = null,
    @SerializedName("memo") val memo: String? = null,
    @SerializedName("bill_target_currency_code") val billTargetCurrencyCode: String? = null,
    @SerializedName("invoice_files") val invoiceFiles: Map<String, InvoiceFileData>? = null, // file id -> file data
    @SerializedName("qbo_category_name") val qboCategoryName: String? = null,
    @SerializedName("qbo_category_id") val qboCategoryId: String? = null,
    @SerializedName("ocr_data") val ocrData: BillOcrData? = null
)
