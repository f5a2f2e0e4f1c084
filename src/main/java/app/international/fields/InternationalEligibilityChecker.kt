/*
 * Decides whether international payments are offered by combining the mobile international feature
 * flag with the user's cached settings, and maps the result to one of three eligibility statuses.
 */
package app.international.fields

import app.featureflags.FeatureFlagStore as FeatureFlagsRepository
import app.flags3.FeatureFlag
import app.international.fields.PayeeFieldModels.EligibilityStatus
import app.result.successOrNull
import settings.SettingsRepository

class InternationalEligibilityChecker(
    private val settingsRepository: SettingsRepository,
    private val featureFlagsRepository: FeatureFlagsRepository,
) {
    suspend fun resolveEligibility(): EligibilityStatus {
        // Cached settings only; a failed read gives null, which makes both settings checks below
        // false.
        val settings = settingsRepository.getSettings(forceRefresh = false).successOrNull()
        val isInternationalEnabled =
            featureFlagsRepository.isEnabled(FeatureFlag.MobileInternationalPayment)
        val isEligible = settings?.isEligibleForIntlPayments ?: false
        val isBlockedOnMobile = settings?.intlPaymentEnabled ?: false

        // Eligible needs both the flag and the setting. Otherwise intlPaymentEnabled alone picks
        // BlockedOnMobile, and everything else falls to Disabled.
        return if (isInternationalEnabled && isEligible) {
            EligibilityStatus.Eligible
        } else if (isBlockedOnMobile) {
            EligibilityStatus.BlockedOnMobile
        } else {
            EligibilityStatus.Disabled
        }
    }
}
