/*
 * Extends DataCallback with resume and text-change events from the view, and two flows back: a
 * nullable ConfirmInputValidatorState and an AsyncState of DebitCardPinEntity.
 */
package app.chat

import app.core.common.AsyncState
import app.ui.base.DataCallback
import debitcard.DebitCardPinEntity
import kotlinx.coroutines.flow.Flow
import validation2.InputValidatorState.ConfirmInputValidatorState

interface ChatPresenter : DataCallback {
    fun onResume()

    fun onTextChanged(text: String)

    val typingState: Flow<ConfirmInputValidatorState?>

    val unreadCount: Flow<AsyncState<DebitCardPinEntity>>
}
