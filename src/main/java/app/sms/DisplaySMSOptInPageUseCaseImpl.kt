package app.sms

import app.result.successOrNull
import app.settings3.SmsFeatureFlags
import settings.SettingsRepository

/**
 * The page follows a login when the feature is on and the server still asks for the user's SMS
 * marketing choice; the settings are read fresh, as the answer changes once the user chooses.
 */
class DisplaySMSOptInPageUseCaseImpl(
    private val settingsRepository: SettingsRepository,
) : DisplaySMSOptInPageUseCase {

    override suspend fun execute(): Boolean =
        SmsFeatureFlags.isSmsEnabled() &&
            settingsRepository.getSettings(forceRefresh = true).successOrNull()?.showSMSAuthorisationModalMobile == true
}
