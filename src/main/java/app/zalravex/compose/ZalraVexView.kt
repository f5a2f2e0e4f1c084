/*
 * Defines what the sign-in and security page needs from its presenter: user data and dialog
 * settings as flows, plus back and busy callbacks.
 */
package app.zalravex.compose

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.zalravex.SignInAndSecurityData
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ZalraVexView : PresenterContract {
    fun onBackPressed()

    /**
     * Declared as a plain Flow, so an implementation may supply a narrower type, such as
     * MutableStateFlow.
     */
    val userState: Flow<AsyncState<SignInAndSecurityData>>

    fun setBusy(busy: Boolean)

    val dialogState: StateFlow<DialogConfig>
}
