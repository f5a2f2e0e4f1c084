/*
 * Gson model of one invoice file; its id comes from the enclosing map key.
 */
package com.belrano.data.models.bill

import com.google.gson.annotations.SerializedName

data class InvoiceFileData(
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("file_type") val fileType: String? = null
)
