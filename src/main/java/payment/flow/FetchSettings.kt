/*
 * Invoking reads settings from the repository and returns the result passed through successOrNull.
 */
package payment.flow

import app.result.successOrNull
import settings.SettingsRepository

class FetchSettings(
    private val settingsRepo: SettingsRepository
) {

    suspend operator fun invoke() =
        settingsRepo
            .getSettings()
            .successOrNull()
}
