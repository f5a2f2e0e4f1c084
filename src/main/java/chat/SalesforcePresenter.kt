/*
 * Exposes a SharedFlow of Unit signals and a flow of AsyncState with untyped data.
 */
package chat

import app.core.common.AsyncState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface SalesforcePresenter : DataCallback {
    val events: SharedFlow<Unit>

    val state: Flow<AsyncState<Any>>
}
