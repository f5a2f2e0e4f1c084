package app.contract2

import app.creditcard3.CreditCardAccountEntity
import app.products.DebitCardBannerState
import debitcard.DebitCardEntity

/**
 * Supplies the debit card banner state, the credit card account text and the fixed link targets
 * of the home page.
 */
interface LinkResolver {
    fun toDebitCardItem(debitEntity: DebitCardEntity): DebitCardBannerState
    fun formatCreditCardAccount(creditCardAccount: CreditCardAccountEntity): String
    val supportUrl: String
    val privacyUrl: String
    val faqUrl: String
    val contactUrl: String
    val termsUrl: String
    val legalUrl: String
}
