/*
 * An alias for a PagingResponse that carries ExternalCreditCardData items.
 */
package com.belrano.data.models.creaditcard.response

import com.belrano.data.models.PagingResponse

typealias ExternalCreditCardResponse = PagingResponse<ExternalCreditCardData>
