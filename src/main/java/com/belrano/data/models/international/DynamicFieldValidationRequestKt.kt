/*
 * Copies param, path and value from ValidationRequestData into the Gson request model, field for
 * field.
 */
package com.belrano.data.models.international

import app.entity.ValidationRequestData

fun ValidationRequestData.toValidationRequest() =
    DynamicFieldValidationRequest(param = param, path = path, value = value)
