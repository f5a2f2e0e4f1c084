/*
 * Turns the menu view model's asynchronous list of money-movement items into numbered display
 * entries, and routes taps on them. The init block collects viewModel.state in uiScope. Each Data
 * emission is mapped through toMenuEntry, then numberMenuItems, and written to state. Loading
 * switches state to Loading, and other states leave it as it was. onMenuItemClick pairs most
 * actions with an analytics event and a router call. DrawFunds only raises a dialog, and
 * onDialogPositiveClick opens its page afterwards.
 */
package app.menu

import android.content.Context
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.states.ResourceDialogState
import app.list.ListItem
import app.payment.ui.PaymentAction
import notices.ProductStateResourceProvider
import app.ui.base.BasePresenter
import app.ui.movemoney.MainMenuView
import app.ui.movemoney.MoveMoneyMenuEntry
import app.ui.movemoney.MenuRouter
import app.ui.movemoney.MenuViewModel
import app.ui.movemoney.MoveMoneyItem
import app.ui.movemoney.MoveMoneyUiState
import com.belrano.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class MainMenuViewModel(
    uiScope: CoroutineScope,
    viewModel: MenuViewModel,
    private val router: MenuRouter,
    private val context: Context,
    private val productStateResourceProviderImpl: ProductStateResourceProvider
) :
    BasePresenter<MenuViewModel>(uiScope, viewModel), MainMenuView {

    /**
     * Starts from a default MoveMoneyUiState, so the view has a value before the first emission;
     * the init collector is the only writer to it in this class.
     */
    override val state = MutableStateFlow(MoveMoneyUiState())

    init {

        viewModel.state.onEach {
            // States other than Data and Loading fall to the empty branch, so the last items shown
            // stay in place.
            when (it) {
                is AsyncState.Data -> {
                    // Mapping must come before numbering, because numbering only counts the
                    // MenuItem wrappers that toMenuEntry produces.
                    val menuEntries = it.data.map {
                        toMenuEntry(it)
                    }.let { listItems ->
                        numberMenuItems(listItems)
                    }

                    state.update {
                        it.copy(items = AsyncState.Data(menuEntries))
                    }
                }
                is AsyncState.Loading -> {
                    state.update {
                        it.copy(items = AsyncState.Loading<List<MoveMoneyMenuEntry>>())
                    }
                }
                else -> {}
            }
        }.launchIn(uiScope)

    }

    // Assigns section indices to all list entries and per-section item indices to items
    private fun numberMenuItems(menuList: List<MoveMoneyMenuEntry>): List<MoveMoneyMenuEntry> {
        val newList = mutableListOf<MoveMoneyMenuEntry>()
        // Starts at -1 so the first Header raises it to 0; an Item or Divider that comes before
        // any Header keeps section -1.
        var sectionIndexKey = -1
        var itemIndexKey = 0

        // Example: Header, Item, Item, Divider, Header, Item gives sections 0,0,0,0,1,1. The first
        // two Items get item indices 0 and 1, and the last Item gets 0 again, because each Header
        // resets the item counter.
        for (listItem in menuList) {
            var newListItem: MoveMoneyMenuEntry = listItem
            // Other entries, such as the suspended-product and Dormancy notices, are kept as they
            // are and leave both counters untouched.
            if (listItem is MoveMoneyMenuEntry.MenuItem) {
                val listItemItem = listItem.menuItem
                when (listItemItem) {
                    is ListItem.Header -> {
                        sectionIndexKey++
                        itemIndexKey = 0
                        newListItem =
                            listItem.copy(menuItem = listItemItem.copy(sectionIndexKey = sectionIndexKey))
                    }

                    is ListItem.Item -> {
                        // The Item takes the current index before the counter is incremented, so
                        // numbering within a section starts at 0.
                        newListItem =
                            listItem.copy(menuItem = listItemItem.copy(itemIndexKey = itemIndexKey, sectionIndexKey = sectionIndexKey))
                        itemIndexKey++
                    }

                    is ListItem.Divider -> {
                        // Dividers take the section of the preceding Header but get no item index
                        // and don't advance the counter.
                        newListItem =
                            listItem.copy(menuItem = listItemItem.copy(sectionIndexKey = sectionIndexKey))
                    }

                    else -> {}
                }
            }
            newList.add(newListItem)
        }
        return newList.toList()
    }

    /**
     * Because it is used as an expression, this when must cover every MoveMoneyItem subtype, so a
     * new subtype needs a branch here; string resources are resolved through context at conversion
     * time.
     */
    private fun toMenuEntry(
        item: MoveMoneyItem
    ): MoveMoneyMenuEntry = when (item) {
        is MoveMoneyItem.AccountTypeItem -> {
            // Each Header produced here is what numberMenuItems uses to open a new section.
            MoveMoneyMenuEntry.MenuItem(ListItem.Header(context.getString(item.resId)))
        }
        is MoveMoneyItem.ActionItem -> {
            MoveMoneyMenuEntry.MenuItem(
                ListItem.Item(
                    title = context.getString(item.titleResId),
                    type = item,
                    icon = item.resId,
                )
            )
        }
        is MoveMoneyItem.Divider -> {
            MoveMoneyMenuEntry.MenuItem(ListItem.Divider())
        }
        is MoveMoneyItem.SuspendedProductCC -> {
            // The three notice branches differ only in the key passed to
            // buildSmallNoticeWithMessage and the entry type they wrap; all three use the same
            // help-support message.
            val string: String = context.getString(R.string.move_money_cc_help_support)
            val uiSpec = productStateResourceProviderImpl.buildSmallNoticeWithMessage("move_money_cc", string)
            MoveMoneyMenuEntry.SuspendedProductCCItem(uiSpec)
        }
        is MoveMoneyItem.SuspendedProductDDA -> {
            val string: String = context.getString(R.string.move_money_cc_help_support)
            val uiSpec = productStateResourceProviderImpl.buildSmallNoticeWithMessage("move_money_dda", string)
            MoveMoneyMenuEntry.SuspendedProductDDAItem(uiSpec)
        }
        is MoveMoneyItem.Dormancy -> {
            var string: String = context.getString(R.string.move_money_cc_help_support)
            val uiSpec = productStateResourceProviderImpl.buildSmallNoticeWithMessage("move_money_dormancy", string)
            MoveMoneyMenuEntry.Dormancy(uiSpec)
        }
    }

    /**
     * Base handling runs first; only a ResourceDialogState confirmation goes on to open the page
     * and fire the credit-dashboard event, and onMenuItemClick sets that state for DrawFunds.
     */
    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        if (dialogUiState is ResourceDialogState) {
            // Nothing is inserted between the fixed https host and the endpoint string resource,
            // so the resource must supply the whole path after the host.
            val url = "https://" + "app.company.example" +
                context.getString(app.deposit.R.string.deposit_access_code_end_point)
            router.openUrl(url)
            viewModel.moveMoneyAnalyticsEvents.trackCreditDashboardNav()
        }
    }

    override fun onMenuItemClick(menuItem: MoveMoneyItem.ActionItem) {
        // Branches that track an event do so before routing; MakePayment, SendPayment and
        // UploadBill route without any event.
        when (menuItem) {
            MoveMoneyItem.ActionItem.DepositCheck -> {
                viewModel.moveMoneyAnalyticsEvents.trackDepositChecksStart()
                router.openDepositCheck()
            }
            MoveMoneyItem.ActionItem.TransferMoney -> {
                viewModel.moveMoneyAnalyticsEvents.trackTransferStart()
                router.openTransferMoney()
            }
            MoveMoneyItem.ActionItem.ManagePayments -> {
                viewModel.moveMoneyAnalyticsEvents.trackManagePayments()
                router.openManagePayments()
            }
            MoveMoneyItem.ActionItem.Payees -> {
                viewModel.moveMoneyAnalyticsEvents.trackManagePayees()
                router.openAddPayee()
            }
            MoveMoneyItem.ActionItem.FindATM -> {
                viewModel.moveMoneyAnalyticsEvents.trackAtmLocatorAccess()
                router.showMessage()
            }
            MoveMoneyItem.ActionItem.DepositCash -> {
                viewModel.moveMoneyAnalyticsEvents.trackDepositCashAccess()
                router.openDepositCash()
            }
            MoveMoneyItem.ActionItem.MakePayment -> {
                router.openCardPayment(PaymentAction.MakePayment)
            }
            MoveMoneyItem.ActionItem.SendPayment -> {
                router.openSendPayment()
            }
            MoveMoneyItem.ActionItem.UploadBill -> {
                router.openBillDetails()
            }
            MoveMoneyItem.ActionItem.DrawFunds -> {
                // Draw funds shows a dialog instead of navigating. The page opens later from
                // onDialogPositiveClick.
                mutableDialogState.value = ResourceDialogState(
                        app.auth.R.string.draw_funds_dialog_title,
                        app.auth.R.string.draw_funds_access_code_body
                    )
                // This event fires when the dialog is raised, not when it is confirmed; confirming
                // records a separate event.
                viewModel.moveMoneyAnalyticsEvents.trackDrawCreditLine()
            }
        }
    }
}
