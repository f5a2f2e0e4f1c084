/*
 * Pairs each card kind with the type string it stands for.
 */
package com.belrano.data.models.creaditcard.request

enum class CreditCardTypeRequestBodyField(val type: String) {
    Virtual("virtual_cashback_credit_card"),
    Physical("physical_cashback_credit_card")
}
