/*
 * Keeps the last saved terms and settings in memory only; both getters return null until a save
 * and again after clear.
 */
package settings.state

import app.settings2.SettingsRepository
import com.belrano.data.models.settings.SettingsData
import com.belrano.data.models.settings.TermsData

class SettingsTermsStore : SettingsRepository {
    private var termsData: TermsData? = null
    private var settingsData: SettingsData? = null

    override fun clear() {
        termsData = null
        settingsData = null
    }

    /**
     * Each save replaces the previous value; nothing is merged.
     */
    override fun saveTerms(termsData: TermsData) {
        this.termsData = termsData
    }

    override fun saveSettings(settings: SettingsData) {
        this.settingsData = settings
    }

    override fun getSettings(): SettingsData? {
        return settingsData
    }

    override fun getTerms(): TermsData? {
        return termsData
    }
}
