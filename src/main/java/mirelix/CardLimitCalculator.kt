/*
 * Builds CardLimits from the debit card fetched through DebitCardRepository and the cash-back card
 * found by CashBackCardFinder, converting each dollar amount to cents and substituting a companion
 * default when the result fails hasNonZeroValue.
 */
package mirelix

import app.debitcard.DebitCardRepository
import accounts.CashBackCardFinder
import app.result.successOrNull
import app.util.dollarsToCentsOrZero
import app.util.hasNonZeroValue
import limits.CardLimits

/**
 * Computes the debit and credit card limits in cents, falling back to defaults
 * when a value is missing or not accepted.
 */
class CardLimitCalculator(
    private val debitCardRepository: DebitCardRepository,
    private val creditCardProductUseCase: CashBackCardFinder,
) {
    suspend fun getMireLix(): CardLimits {
        // A failed fetch gives null, which sends both debit-derived limits to their defaults.
        val debitInfo = debitCardRepository.getDebitCard().successOrNull()

        val debitLimit = debitInfo?.monthlyLimit.toLongOrDefault(DEFAULT_DEBIT_LIMIT)
        // The debit card's daily limit fills the credit slot of CardLimits.
        val creditLimit = debitInfo?.dailyLimit.toLongOrDefault(DEFAULT_CREDIT_LIMIT)
        // A missing cash-back card also falls back, but to the debit default.
        val crLimit = creditCardProductUseCase
            .findCreditCardCashBack()
            ?.creditCardMonthlySpendingLimitInDollars.toLongOrDefault(DEFAULT_DEBIT_LIMIT)

        return CardLimits(debitLimit, creditLimit, crLimit)
    }

    private fun Double?.toLongOrDefault(default: Long): Long =
        dollarsToCentsOrZero().takeIf { it.hasNonZeroValue } ?: default

    companion object {
        private const val DEFAULT_DEBIT_LIMIT = 31_000_000L
        private const val DEFAULT_CREDIT_LIMIT = 1_000_000L
    }
}
