/*
 * Every input to the page comes from an observe method that returns a Flow. These cover tabs,
 * international terms status, due date, verification mode, biometric choice, notification checks
 * and the SMS opt-in toast. The remaining methods take the page's loading, retry, prompt, dialog,
 * permission and navigation actions.
 */
package ui.tabs

import app.core.common.AsyncState
import app.international.fields.InternationalTosStatus
import app.ui.base.DataCallback
import com.belrano.app.ui.navigation.MainTabs
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.Flow
import login.BiometricPromptChoice
import login.VerificationMode

/**
 * State and actions of the main tabs page that [app.main.MainTabsPresenter] reads and drives.
 */
interface TabsView : DataCallback {
    fun observeTabs(): Flow<List<MainTabs>>

    fun observeAsyncState(): Flow<AsyncState<InternationalTosStatus>>

    fun observeDueDate(): Flow<String>

    fun observeVerificationMode(): Flow<VerificationMode>

    fun observeBiometricChoice(): Flow<BiometricPromptChoice>

    /**
     * This is a Flow of Unit, so the emission itself is the only signal.
     */
    fun observeNotificationCheck(): Flow<Unit>

    fun observeSmsOptInToast(): Flow<Page.Main.SMSOptInToast>

    fun clearSmsToast()

    fun dismissDialog()

    fun setLoading(isLoading: Boolean)

    fun retry()

    fun dismissPrompt()

    fun showRetryPrompt()

    fun showLocationPermissionResult(isGranted: Boolean)

    fun navigateToHome()
}
