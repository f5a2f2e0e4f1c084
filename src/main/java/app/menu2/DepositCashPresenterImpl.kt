/*
 * Builds the menu list once when the presenter is constructed and exposes it through a state flow
 * that the page collects. dismiss pops the router. showMode pushes the chosen mode's route and
 * then tells the view model which mode was selected.
 */
package app.menu2

import app.list.ListItem
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class DepositCashPresenterImpl(
    private val router: ModeStack,
    private val factory: MenuItemFactory,
    viewModel: ModeSelectorView,
    uiScope: CoroutineScope,
) : BasePresenter<ModeSelectorView>(uiScope, viewModel), NavigationView {

    /**
     * createMenuItems runs during property initialisation, so the factory must already be usable
     * when the presenter is constructed.
     */
    private val menuItemsState = MutableStateFlow(DepositCashUiState(createMenuItems()))

    override val events = menuItemsState

    override fun dismiss() {
        router.pop()
    }

    override fun showMode(menuItem: AccountMode) {
        router.push(menuItem)
        viewModel.selectMode(menuItem)
    }

    private fun createMenuItems(): List<ListItem> {
        return listOf(
            factory.createMenuItem(AccountMode.ATM),
            ListItem.Divider(),
            factory.createMenuItem(AccountMode.BUSINESS),
        )
    }

    data class DepositCashUiState(val menuItems: List<ListItem>)
}
