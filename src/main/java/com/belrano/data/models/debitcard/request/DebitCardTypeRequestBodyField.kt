/*
 * Card kinds mapped to the type strings sent in request bodies.
 */
package com.belrano.data.models.debitcard.request

enum class DebitCardTypeRequestBodyField(val type: String) {
    Virtual("banking_virtual_debit_card"),
    Physical("banking_physical_debit_card"),
}
