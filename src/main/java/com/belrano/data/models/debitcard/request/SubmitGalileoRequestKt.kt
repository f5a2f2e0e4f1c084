package com.belrano.data.models.debitcard.request

import app.upload2.textBodyFromString
import okhttp3.RequestBody

/**
 * The form fields of the Galileo PIN page, keyed like the JSON names.
 */
fun SubmitGalileoRequest.Companion.toMap(request: SubmitGalileoRequest): Map<String, RequestBody> = mapOf(
    "pin_change_key" to request.pinChangeKey.textBodyFromString(),
    "pin" to request.pin.textBodyFromString(),
    "pin_reentry" to request.pinReentry.textBodyFromString(),
    "submitter_id" to request.submitId.textBodyFromString(),
)
