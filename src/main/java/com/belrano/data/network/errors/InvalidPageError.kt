/*
 * Error type read from an API body, whose detail field fills details.
 */
package com.belrano.data.network.errors

import app.error.ApiException
import com.google.gson.annotations.SerializedName

data class InvalidPageError(
    @SerializedName("detail") val details: String? = null,
) : ApiException()
