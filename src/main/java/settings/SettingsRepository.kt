/*
 * Settings data access, with every call returning a DataResult. It covers limit use per account,
 * the settings and terms, addresses and SMS marketing consent. Refresh is inherited from
 * RefreshableRepository.
 */
package settings

import app.result.DataResult
import entity.AddressInput
import entity.DailyMonthlyLimits
import entity.SettingsEntity
import entity.TermsEntity
import repository.RefreshableRepository

interface SettingsRepository : RefreshableRepository {
    suspend fun getLimitUtilization(account: String): DataResult<DailyMonthlyLimits>

    /**
     * forceRefresh defaults to false; PersonalInfoViewModel calls it without the argument.
     */
    suspend fun getSettings(forceRefresh: Boolean = false): DataResult<SettingsEntity>

    suspend fun getTerms(forceRefresh: Boolean = false): DataResult<TermsEntity>

    /**
     * Sends the billing address and the shipping address together in one call.
     */
    suspend fun setShippingAddress(
        billingAddress: AddressInput,
        shippingAddress: AddressInput,
    ): DataResult<Unit>

    suspend fun updateSmsMarketing(consented: Boolean): DataResult<Unit>
}
