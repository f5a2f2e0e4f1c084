/*
 * Contract for exposing SMS opt-in request state and accepting the user's opt-in choice.
 */
package app.settings3

import app.core.common.AsyncState
import app.result.DataResult
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.MutableStateFlow

interface SmsOptInView : DataCallback {
    val smsOptInEvents: MutableStateFlow<AsyncState<Unit>>

    fun setSmsOptInVisible(visible: Boolean)
}
