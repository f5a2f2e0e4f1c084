/*
 * Presenter contract exposing one StateFlow of AsyncState of any type.
 */
package chat

import app.core.common.AsyncState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface SalesforceView : PresenterContract {
    val closeAction: StateFlow<AsyncState<*>>
}
