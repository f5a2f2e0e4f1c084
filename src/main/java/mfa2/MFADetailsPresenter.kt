/*
 * Presenter exposing a nullable message as a StateFlow, with a retry action.
 */
package mfa2

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface MFADetailsPresenter : PresenterContract {
    val messageFlow: StateFlow<String?>

    fun onRetry()
}
