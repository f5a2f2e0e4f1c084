/*
 * Callback contract for transaction screen analytics; implementations are handed menu actions and
 * BvNetworkError values as they happen.
 */
package app.transactions.tracking

import app.accounts.ui.MenuAction
import com.belrano.data.network.errors.BvNetworkError

/**
 * Analytics events of the transaction screens.
 */
interface AnalyticsTracker {
    fun onLoadSuccess()

    fun onSearchStart()

    fun onViewCheckPage(value: String)

    fun onActionClick(action: MenuAction)

    fun onError(bvError: BvNetworkError)

    fun onScreenViewed()
}
