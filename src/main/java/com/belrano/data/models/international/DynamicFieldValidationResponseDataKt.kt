/*
 * Builds the response entity from error alone, so isSuccess is not read here.
 */
package com.belrano.data.models.international

import app.entity.DynamicFieldValidationResponseEntity

fun DynamicFieldValidationResponseData.toResponseModel() =
    DynamicFieldValidationResponseEntity(errorMessage = error)
