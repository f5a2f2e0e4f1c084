/*
 * Contract between the SMS opt-in page and its logic: two button-state flows to observe and two
 * user actions.
 */
package app.settings3

import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow

interface SMSOptInPresenter : PresenterContract {
    val agreeState: StateFlow<ButtonState>
    val noThanksState: StateFlow<ButtonState>
    fun setAgreed(agreed: Boolean)
    fun close()
}
