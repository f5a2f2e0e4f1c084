/*
 * Card type enum; each constant carries a rawValue string that is its own name in lowercase.
 */
package com.belrano.data.models.user

enum class CardTypeData(val rawValue: String) {
  BANKING_PHYSICAL_DEBIT_CARD(rawValue = "banking_physical_debit_card"),
  BANKING_VIRTUAL_DEBIT_CARD(rawValue = "banking_virtual_debit_card"),
  PHYSICAL_CASHBACK_CREDIT_CARD(rawValue = "physical_cashback_credit_card"),
  VIRTUAL_CASHBACK_CREDIT_CARD(rawValue = "virtual_cashback_credit_card")

}
