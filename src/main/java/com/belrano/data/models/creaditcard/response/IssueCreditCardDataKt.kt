/*
 * Builds an IssueCreditCardRequest from a nullable response; a null receiver hands
 * toBooleanOrFalse a null flag.
 */
package com.belrano.data.models.creaditcard.response

import creditcard.IssueCreditCardRequest
import app.util.toBooleanOrFalse

fun IssueCreditCardData?.toRequest(): IssueCreditCardRequest = IssueCreditCardRequest(
    requiredAdditionalInfo = this?.requiredAdditionalInfo.toBooleanOrFalse(),
)
