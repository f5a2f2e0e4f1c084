package accountdetails

import accountdetails2.CheckingAccountState
import analytics.events2.AccountDetailsReporter
import app.core.common.AsyncState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The account details screen's model as its presenter reads it.
 */
interface AccountDetailsHost : DataCallback {
    val analyticsEvents: AccountDetailsReporter
    val state: StateFlow<AsyncState<CheckingAccountState>>
}
