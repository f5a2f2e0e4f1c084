package app.creditcard.payment

import app.creditcard3.CreditCardAccountEntity
import app.creditcard3.CreditCardEntity
import app.models.LegalEntity
import app.models.UserEntity
import app.payment.ui.BalanceItem
import bank.account.BankAccountEntity
import entity.SettingsEntity

/**
 * What the credit card payment page loads: the card account, its virtual card, the accounts to pay from
 * and the chosen amount and account.
 */
data class CreditCardPaymentState(
    val creditCard: CreditCardAccountEntity?,
    val creditCardType: CreditCardEntity?,
    val bankAccounts: List<BankAccountEntity>,
    val selectedItem: BalanceItem?,
    val selectedAccountName: String?,
    val user: UserEntity?,
    val settings: SettingsEntity?,
    val telreDor: LegalEntity?,
    val isClosed: Boolean = false,
)
