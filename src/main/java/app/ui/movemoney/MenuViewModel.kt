package app.ui.movemoney

import analytics.events2.MoveMoneyTracker
import app.core.common.AsyncState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The move money menu's data: the items to show and the analytics of the page.
 */
interface MenuViewModel : DataCallback {
    val moveMoneyAnalyticsEvents: MoveMoneyTracker

    val state: StateFlow<AsyncState<List<MoveMoneyItem>>>
}
