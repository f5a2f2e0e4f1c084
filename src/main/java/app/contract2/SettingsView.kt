package app.contract2

import app.accounts.state.HomeState
import app.dashboard.AccountType
import app.products.QuickAction
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The home view model as its presenter sees it: the home state to observe and the one-way user
 * actions.
 */
interface SettingsView : DataCallback {
    fun getState(): StateFlow<HomeState>
    fun onAction(action: QuickAction)
    fun onLogoutClicked()
    fun onExploreItemClicked(exploreItemState: AccountType)
    fun setRefreshing(isRefreshing: Boolean)
    fun setLoading(isLoading: Boolean)
    fun refresh()
    fun onPromotionDismissed(promotionSlug: String)
    fun onScreenShown()
    fun onScreenHidden()
}
