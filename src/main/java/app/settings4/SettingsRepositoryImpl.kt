/*
 * Implements the settings repository by forwarding each call to the Retrofit SettingsApi inside
 * safeCall with dispatcherProvider.io, so every result comes back as a DataResult. The interface
 * it implements is app.settings2.SettingsApi imported under the alias SettingsRepository, which is
 * a different type from the app.settings4.SettingsApi it calls.
 */
package app.settings4

import app.dispatch.DispatcherProvider
import app.result.DataResult
import app.settings2.SettingsApi as SettingsRepository
import app.result.safeCall
import com.belrano.data.models.settings.LimitUtilizationData
import com.belrano.data.models.settings.SMSMarketingAuthorizationRequestBody
import com.belrano.data.models.settings.SetShippingAddressRequestBody
import com.belrano.data.models.settings.SettingsData
import com.belrano.data.models.settings.TermsData

class SettingsRepositoryImpl(
    private val settingsApi: SettingsApi,
    private val dispatcherProvider: DispatcherProvider,
) : SettingsRepository {

    override suspend fun getSpendLimitUtilization(
        account: String
    ): DataResult<LimitUtilizationData> = safeCall(dispatcherProvider.io) {
        settingsApi.getSpendLimitUtilization(account)
    }

    /**
     * Return type is inferred from safeCall; the body is passed unchanged to
     * setShippingPreference.
     */
    override suspend fun setShippingAddress(shippingTypePrefModel: SetShippingAddressRequestBody) =
        safeCall(dispatcherProvider.io) {
            settingsApi.setShippingPreference(shippingTypePrefModel)
        }

    override suspend fun fetchTerms(): DataResult<TermsData> =
        safeCall(dispatcherProvider.io) {
            settingsApi.getTerms()
        }

    /**
     * Return type is inferred from safeCall, as for setShippingAddress.
     */
    override suspend fun updateSmsMarketing(message: SMSMarketingAuthorizationRequestBody) =
        safeCall(dispatcherProvider.io) {
            settingsApi.setSmsMarketingAuthorization(message)
        }

    override suspend fun fetchSettings(): DataResult<SettingsData> =
        safeCall(dispatcherProvider.io) {
            settingsApi.getSettings()
        }
}
