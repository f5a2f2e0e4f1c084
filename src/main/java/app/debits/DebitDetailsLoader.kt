/*
 * Loads one debit card by slug, then its limit utilization from the settings repository for the
 * card's account, and merges both into a DebitWithLimits. A failed card lookup is returned
 * unchanged, while a failed utilization lookup still yields a success with empty limit fields.
 */
package app.debits

import app.debitcard.DebitCardRepository
import limits.LimitInfo
import app.result.DataResult
import app.result.successOrNull
import settings.SettingsRepository
import debitcard.AccountState
import debitcard.CardFormFactor

class DebitDetailsLoader(
    private val debitRepository: DebitCardRepository,
    private val settingsRepository: SettingsRepository,
) {

    /**
     * Flattened view of one card: status may be null and each limit is null when either side of it
     * is missing.
     */
    data class DebitWithLimits(
        val slug: String,
        val last4Digits: String,
        val cardType: CardFormFactor,
        val dailyLimitInfo: LimitInfo?,
        val monthlyLimitInfo: LimitInfo?,
        val status: AccountState?,
    )

    suspend fun loadDebitWithLimits(slug: String): DataResult<DebitWithLimits> {
        /**
         * Limits are only fetched after the card loads, because the account to query comes from
         * the card.
         */
        return when (val debitResult = debitRepository.findCardByToken(slug)) {
            is DataResult.Success -> {
                val debit = debitResult.value
                val settingsResult = settingsRepository.getLimitUtilization(debit.account)
                // Holds the utilization only when the settings call succeeded; otherwise null,
                // which makes both limit infos null.
                val debitLimits = settingsResult.successOrNull()
                DataResult.Success(
                    DebitWithLimits(
                        slug = debit.slug,
                        last4Digits = debit.cardNumberLastFourDigit ?: "",
                        cardType = debit.cardType,
                        dailyLimitInfo = toLimitInfo(debitLimits?.dailyUtilized, debit.spendControls?.dailyLimit),
                        monthlyLimitInfo = toLimitInfo(debitLimits?.monthlyUtilized, debit.spendControls?.monthlyLimit),
                        status = debit.status,
                    )
                )
            }

            is DataResult.Failure -> debitResult
        }
    }

    /**
     * Builds LimitInfo with the limit first and the spent amount second, for example spent 120.0
     * and limit 500.0 give LimitInfo(500.0, 120.0).
     */
    private fun toLimitInfo(spent: Double?, limit: Double?): LimitInfo? {
        if (spent == null || limit == null) return null
        return LimitInfo(limit, spent)
    }
}
