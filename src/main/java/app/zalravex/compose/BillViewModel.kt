/*
 * Exposes sign-in and security data as async state, and lets the caller toggle biometrics.
 */
package app.zalravex.compose

import app.core.common.AsyncState
import app.ui.base.DataCallback
import app.zalravex.SignInAndSecurityData
import kotlinx.coroutines.flow.StateFlow

interface BillViewModel : DataCallback {
    val uiState: StateFlow<AsyncState<SignInAndSecurityData>>

    fun setBiometricsEnabled(enabled: Boolean)
}
