/*
 * Declares a view contract with an event StateFlow, plus back, error-message and dismiss actions.
 */
package app.profile.dialog

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface ProfileView : PresenterContract {

    val events: StateFlow<*>

    fun goBack()

    fun showError(message: String)

    fun dismiss()
}
