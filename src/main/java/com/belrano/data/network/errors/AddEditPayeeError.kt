package com.belrano.data.network.errors

import app.error.ApiException
import com.google.gson.annotations.SerializedName

/**
 * Error body of a payee create or update: the error code and, for recipient failures, the
 * messages per field.
 */
data class AddEditPayeeError(
    @SerializedName("error") val error: ApiErrorCode? = null,
    @SerializedName("error_details") val errorDetails: List<ErrorDetails>? = null,
) : ApiException() {

    data class ErrorDetails(
        @SerializedName("bv_unique_key") val bvUniqueKey: String? = null,
        @SerializedName("message") val message: Map<String, String?>? = null,
    )
}
