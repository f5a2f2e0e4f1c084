package app.settings3

import app.core.common.AsyncState
import app.result.DataResult
import kotlinx.coroutines.flow.MutableStateFlow

interface SmsOptInView {
    /**
     * Mutable so the implementer can push states into it.
     */
    val smsOptInEvents: MutableStateFlow<AsyncState<DataResult<Boolean>>>

    /**
     * The outcome is reported through smsOptInEvents, not returned.
     */
    fun setSmsOptInVisible(visible: Boolean)
}
