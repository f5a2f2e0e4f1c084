package welcome

import app.preferences.AppPreferencesDataStore
import app.ui.base.BaseViewModel

class WelcomeViewModel(
    private val appPreferences: AppPreferencesDataStore,
) : BaseViewModel() {

    /**
     * Marks the welcome page as seen, so the next start goes to login.
     */
    suspend fun completeWelcome() {
        appPreferences.setFirstTimeInApp(false)
    }
}
