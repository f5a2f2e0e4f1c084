/*
 * Models the account states a screen can hold as one sealed hierarchy. Each variant passes a slug,
 * account name, balance and optional product to the base. Variants without their own value for one
 * of these pass an empty string, 0.0 or null instead. The error, empty and unknown cases carry no
 * account data at all.
 */
package app.accounts.ui

import app.creditcard3.CreditCardAccountEntity
import limits.LimitInfo
import app.models.CompanyProductEntity
import app.models.UserRole
import java.time.LocalDateTime

/**
 * The base keeps account name, balance and product private, so outside code reads them only
 * through each variant's own properties.
 */
sealed class Transaction(
    open val slug: String,
    private val accountName: String,
    private val balance: Double,
    private val companyProductEntity: CompanyProductEntity?
) {
    data class GeneralTransaction(
        override val slug: String,
        val accountName: String,
        val balance: Double,
        val companyProductEntity: CompanyProductEntity?,
    ) : Transaction(slug, accountName, balance, companyProductEntity)

    /**
     * The base gets an empty account name because this variant has no name field.
     */
    data class CreditCardTransaction(
        override val slug: String,
        val balance: Double,
        val availbleCredits: Double,
        val lastRemainingBalance: Double,
        val currentMinimumDue: Double,
        val rewardBalance: Double,
        val paymentDueDate: LocalDateTime?,
        val encryptedNumber: String,
        val creditCardEnabled: Boolean,
        val creditCardAccountEntity: CreditCardAccountEntity,
        val companyProductEntity: CompanyProductEntity?,
        val userRoleEntity: UserRole?
    ) : Transaction(slug, "", balance, companyProductEntity)

    /**
     * Limits and card type live only here, and the base receives 0.0 and null.
     */
    data class EmployeeTransaction(
        override val slug: String,
        val last4Digits: String,
        val cardType: CardType,
        val dailyLimitInfo: LimitInfo?,
        val monthlyLimitInfo: LimitInfo?,
        val showFullDetails: Boolean,
    ) : Transaction(slug, "", 0.0, null) {
        enum class CardType {
            DEBIT_PHYSICAL,
            DEBIT_VIRTUAL,
            CREDIT_PHYSICAL,
            CREDIT_VIRTUAL
        }
    }

    /**
     * Equality depends only on the wrapped throwable, and the slug is empty.
     */
    data class ErrorTransactionFirstInfo(val throwable: Throwable) : Transaction("", "", 0.0, null)

    /**
     * This object and the one below it hold identical base values, so only their type tells them
     * apart.
     */
    object EmptyTransaction : Transaction("", "", 0.0, null)

    object UnknownTransaction : Transaction("", "", 0.0, null)
}
