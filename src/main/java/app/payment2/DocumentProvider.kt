/*
 * Declares how the credit card payment page derives its texts, balance rows, date details, totals
 * and selectable bank accounts from the current PaymentAction, card account, user and settings.
 * Most inputs are nullable, yet name, title, buildItems, createDetails, label, filter and count
 * have non-null return types and must give a value even then; only describe, icon, formatAmount,
 * createTotals and toModel may return null.
 */
package app.payment2

import androidx.compose.ui.text.AnnotatedString
import app.bottomsheet.BottomSheetAction
import app.creditcard3.CreditCardAccountEntity
import app.models.LegalEntity
import app.models.UserEntity
import app.payment.details.SelectableItem
import app.payment.ui.BalanceItem
import app.payment.ui.PaymentAction
import app.payment.ui.PaymentDate
import app.payment.ui.PaymentPreferenceSection
import bank.account.BankAccountEntity
import entity.SettingsEntity

/**
 * Texts and items of the credit card payment page.
 */
interface DocumentProvider {
    fun name(): String
    fun title(action: PaymentAction?): String
    fun describe(type: UserEntity?, status: SettingsEntity?, item: LegalEntity?): String?
    fun buildItems(resource: PaymentAction?, card: CreditCardAccountEntity?, otherAmount: Double?): List<BalanceItem>
    fun createDetails(action: PaymentAction?, data: CreditCardAccountEntity?): PaymentDate
    /**
     * Returns styled text, not an image.
     */
    fun icon(action: PaymentAction?): AnnotatedString?
    fun formatAmount(action: PaymentAction?, currencySymbol: UserEntity?): String?
    fun createTotals(action: PaymentAction?, data: CreditCardAccountEntity?): PaymentPreferenceSection?
    fun label(creditCardData: CreditCardAccountEntity?): String
    fun filter(transferMoneyBankAccounts: List<BankAccountEntity>): List<SelectableItem>
    fun count(action: PaymentAction?): Int
    fun toModel(user: UserEntity?): BottomSheetAction.AddAccount?
}
