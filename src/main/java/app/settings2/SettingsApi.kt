/*
 * Declares the suspending settings calls. Each returns a DataResult, so success or failure comes
 * back as a value, and calls that only update carry Unit.
 */
package app.settings2

import app.result.DataResult
import com.belrano.data.models.settings.LimitUtilizationData
import com.belrano.data.models.settings.SMSMarketingAuthorizationRequestBody
import com.belrano.data.models.settings.SetShippingAddressRequestBody
import com.belrano.data.models.settings.SettingsData
import com.belrano.data.models.settings.TermsData

interface SettingsApi {
    /**
     * Usage is requested for one account, named by the given string.
     */
    suspend fun getSpendLimitUtilization(account: String): DataResult<LimitUtilizationData>

    suspend fun fetchSettings(): DataResult<SettingsData>

    suspend fun fetchTerms(): DataResult<TermsData>

    suspend fun updateSmsMarketing(message: SMSMarketingAuthorizationRequestBody): DataResult<Unit>

    suspend fun setShippingAddress(setShippingAddressRequestBody: SetShippingAddressRequestBody): DataResult<Unit>
}
