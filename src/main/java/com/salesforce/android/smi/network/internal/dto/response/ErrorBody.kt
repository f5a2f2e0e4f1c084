/*
 * Holds the single required message string read from an error JSON body.
 */
package com.salesforce.android.smi.network.internal.dto.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ErrorBody(val message: String)
