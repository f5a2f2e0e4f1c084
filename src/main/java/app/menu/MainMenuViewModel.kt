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
import app.ui.movemoney.MenuItemEntry
import app.ui.movemoney.MenuRouter
import app.ui.movemoney.MenuViewModel
import app.ui.movemoney.MoveMoneyItem
import app.ui.movemoney.MoveMoneyUiState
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
    BasePresenter<MoveMoneyUiState, MenuViewModel>(uiScope, viewModel), MainMenuView {

    /**
     * Starts from a default MoveMoneyUiState until the menu view model emits.
     */
    override val state = MutableStateFlow(MoveMoneyUiState())

    init {

        (viewModel as MenuViewModel).state.onEach {
            // Any other state leaves the current items as they were.
            when (it) {
                is AsyncState.Data -> {
                    // Numbering runs after mapping because it reads the mapped ListItem types.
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
                        it.copy(items = AsyncState.Loading())
                    }
                }
                else -> {}
            }
        }.launchIn(uiScope)

    }

    // Assigns section indices to all list entries and per-section item indices to items
    private fun numberMenuItems(menuList: List<MenuItemEntry>): List<MenuItemEntry> {
        val newList = mutableListOf<MenuItemEntry>()
        // Starts at -1 so the first header gets section 0. Items or dividers before any header
        // keep section -1.
        var sectionIndexKey = -1
        var itemIndexKey = 0

        // Example: Header, Item, Item, Divider, Header, Item becomes header 0, items 0/0 and 0/1,
        // divider 0, header 1, item 1/0.
        for (listItem in menuList) {
            var newListItem: MenuItemEntry = listItem
            // Only ListItemEntry entries are numbered. Other entries pass through unchanged and
            // move neither counter.
            if (listItem is MenuItemEntry.ListItemEntry) {
                val listItemItem = listItem.menuItem
                when (listItemItem) {
                    is ListItem.Header -> {
                        // A header opens a new section and restarts item numbering at 0.
                        sectionIndexKey++
                        itemIndexKey = 0
                        newListItem =
                            listItem.copyWith(menuItem = listItemItem.copy(sectionIndexKey = sectionIndexKey))
                    }

                    is ListItem.Item -> {
                        newListItem =
                            listItem.copyWith(menuItem = listItemItem.copy(itemIndexKey = itemIndexKey, sectionIndexKey = sectionIndexKey))
                        itemIndexKey++
                    }

                    is ListItem.Divider -> {
                        // Dividers take the current section but neither open a new one nor reset
                        // item numbering.
                        newListItem =
                            listItem.copyWith(menuItem = listItemItem.copy(sectionIndexKey = sectionIndexKey))
                    }

                    else -> {}
                }
            }
            // Every entry is kept, so the output has the same length and order as the input.
            newList.add(newListItem)
        }
        return newList.toList()
    }

    private fun toMenuEntry(
        item: MoveMoneyItem
    ): MenuItemEntry = when (item) {
        is MoveMoneyItem.AccountTypeItem -> {
            MenuItemEntry.ListItemEntry(ListItem.Header(context.getString(item.resId)))
        }
        is MoveMoneyItem.ActionItem -> {
            MenuItemEntry.ListItemEntry(
                ListItem.Item(
                    title = context.getString(item.titleResId),
                    action = item,
                    icon = item.resId,
                )
            )
        }
        is MoveMoneyItem.DividerItem -> {
            MenuItemEntry.ListItemEntry(ListItem.Divider())
        }
        is MoveMoneyItem.SuspendedCcItem -> {
            // All three status entries pass the same help-support string to their UI spec.
            val string: String = context.getString(R.string.move_money_cc_help_support)
            val uiSpec = productStateResourceProviderImpl.suspendedCcUiSpec(string)
            MenuItemEntry.SuspendedProductCCEntry(uiSpec)
        }
        is MoveMoneyItem.SuspendedDdaItem -> {
            val string: String = context.getString(R.string.move_money_cc_help_support)
            val uiSpec = productStateResourceProviderImpl.suspendedDdaUiSpec(string)
            MenuItemEntry.SuspendedProductDDAEntry(uiSpec)
        }
        is MoveMoneyItem.DormancyItem -> {
            var string: String = context.getString(R.string.move_money_cc_help_support)
            val uiSpec = productStateResourceProviderImpl.dormancyUiSpec(string)
            MenuItemEntry.DormancyEntry(uiSpec)
        }
    }

    /**
     * Base handling runs first. Only a ResourceDialogState, such as the one the draw-funds action
     * sets, opens the page and tracks the link.
     */
    override fun onDialogUpdated(dialogUiState: DialogConfig) {
        super.onDialogUpdated(dialogUiState)
        if (dialogUiState is ResourceDialogState) {
            // The address is the fixed https host followed by the endpoint path from the deposit
            // resources.
            val url = "https://" + "app.company.example" +
                context.getString(app.deposit.R.string.deposit_access_code_end_point)
            router.openUrl(url)
            viewModel.analytics.trackDrawFundsLinkOpened()
        }
    }

    override fun onMenuItemClick(menuItem: MoveMoneyItem.ActionItem) {
        when (menuItem) {
            MoveMoneyItem.ActionItem.DepositCheckAction -> {
                viewModel.analytics.trackDepositCheckClicked()
                router.openDepositCheck()
            }
            MoveMoneyItem.ActionItem.TransferMoneyAction -> {
                viewModel.analytics.trackTransferMoneyClicked()
                router.openTransferMoney()
            }
            MoveMoneyItem.ActionItem.ManagePaymentsAction -> {
                viewModel.analytics.trackManagePaymentsClicked()
                router.openManagePayments()
            }
            MoveMoneyItem.ActionItem.PayeesAction -> {
                viewModel.analytics.trackPayeesClicked()
                router.openPayees()
            }
            MoveMoneyItem.ActionItem.FindAtmAction -> {
                viewModel.analytics.trackFindAtmClicked()
                router.openFindAtm()
            }
            MoveMoneyItem.ActionItem.DepositCashAction -> {
                viewModel.analytics.trackDepositCashClicked()
                router.openDepositCash()
            }
            // These three actions route without an analytics event.
            MoveMoneyItem.ActionItem.MakePaymentAction -> {
                router.openPayment(PaymentAction.MakePayment)
            }
            MoveMoneyItem.ActionItem.SendPaymentAction -> {
                router.openSendPayment()
            }
            MoveMoneyItem.ActionItem.UploadBillAction -> {
                router.openUploadBill()
            }
            MoveMoneyItem.ActionItem.DrawFundsAction -> {
                // Draw funds shows a dialog instead of navigating. The page opens later from
                // onDialogUpdated.
                mutableDialogState.value = ResourceDialogState(
                        app.auth.R.string.draw_funds_dialog_title,
                        app.auth.R.string.draw_funds_access_code_body
                    )
                viewModel.analytics.trackDrawFundsClicked()
            }
        }
    }
}
