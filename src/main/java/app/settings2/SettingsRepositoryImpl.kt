/*
 * Serves settings and terms from the local cache first, and falls back to the remote API when the
 * caller forces a refresh or the cache returns null. A successful fetch is written back to the
 * cache. Limit utilization, address changes and SMS consent always go to the remote API and bypass
 * the cache. Calling refresh empties the cache, so the next non-forced read reaches the network.
 */
package app.settings2

import app.result.DataResult
import app.result.map
import app.result.successOrNull
import app.util.formatIsoDate
import entity.AddressInput
import entity.DailyMonthlyLimits
import entity.SettingsEntity
import entity.TermsEntity
import com.belrano.data.models.settings.SMSMarketingAuthorizationRequestBody
import com.belrano.data.models.settings.SetShippingAddressRequestBody
import com.belrano.data.models.settings.toLimitUtilizationModel
import com.belrano.data.models.settings.toSettingsModel
import com.belrano.data.models.settings.toShippingAddressType
import com.belrano.data.models.settings.toTermsModel
import java.time.LocalDate

class SettingsRepositoryImpl(
    private val localDataSource: SettingsRepository,
    private val remoteDataSource: SettingsApi,
) : settings.SettingsRepository {

    override fun refresh() {

        // Clears the cache only; nothing is fetched until the next getSettings or getTerms call.
        localDataSource.clear()

    }

    /**
     * Not cached, so each call reaches the remote data source.
     */
    override suspend fun getLimitUtilization(account: String): DataResult<DailyMonthlyLimits> =
        remoteDataSource.getSpendLimitUtilization(account).map { it.toLimitUtilizationModel() }


    override suspend fun getSettings(forceRefresh: Boolean): DataResult<SettingsEntity> {
        if (!forceRefresh) {
            val settings = localDataSource.getSettings()
            // A null from the cache counts as a miss.
            if (settings != null) return DataResult.Success(settings.toSettingsModel())
        }

        val networkResult = remoteDataSource.fetchSettings()

        // Save data when we managed to get it
        networkResult.successOrNull()?.let { settings ->

            localDataSource.saveSettings(settings)

        }

        return networkResult.map { it.toSettingsModel() }
    }

    override suspend fun getTerms(forceRefresh: Boolean): DataResult<TermsEntity> {
        if (!forceRefresh) {
            val terms = localDataSource.getTerms()
            if (terms != null) return DataResult.Success(terms.toTermsModel())
        }

        // Unlike getSettings, the save happens inside the map lambda instead of going through
        // successOrNull.
        return remoteDataSource.fetchTerms().map { terms ->

            localDataSource.saveTerms(terms)

            terms.toTermsModel()
        }

    }

    override suspend fun setShippingAddress(
        billingAddress: AddressInput,
        shippingAddress: AddressInput,
    ): DataResult<Unit> {

        return remoteDataSource.setShippingAddress(
            setShippingAddressRequestBody = SetShippingAddressRequestBody(
                billingAddress = billingAddress.toShippingAddressType(),
                shippingAddress = shippingAddress.toShippingAddressType()
            )
        )

    }

    override suspend fun updateSmsMarketing(consented: Boolean): DataResult<Unit> {

        // The consent time is today's date from LocalDate.now in the device's default time zone,
        // formatted by formatIsoDate.
        val requestBody =
            SMSMarketingAuthorizationRequestBody(
                smsMarketingAuthorization = consented,
                smsMarketingAuthorizationTime = LocalDate.now().formatIsoDate()
            )

        return remoteDataSource.updateSmsMarketing(requestBody)

    }

}
