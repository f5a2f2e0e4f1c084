package app.billpay.nav


import com.belrano.app.R
import S.a
import S.b
import androidx.compose.foundation.layout.f
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.bottomsheet.BottomSheetRootLayout
import app.core.common.AsyncState
import app.core.common.ofString
import app.ui.base.basePage
import app.ui.selector.SelectorMode
import belrano.widgets.loading.BVLoader
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.SendPaymentFlowNavigationState
import payee.selector.PayeeBottomSheetSelectorContent
import ui.appbar.BVAppBar
import ui.appbar.ClickAction
import ui.billselector.compose.BillListBottomSheetSelector
import widgets.InsetScaffoldNested
import widgets.center

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SendPaymentFlowPage(
    presenter: SendPaymentFlowPresenter,
    sharedViewModel: ResultViewModel,
    mainNavController: NavController,
    nestedNavController: NavController,
) {
    val navigationState: SendPaymentFlowNavigationState by presenter.navigationState.collectAsState()
    val page: Page? by presenter.page.collectAsState()
    val selectorMode: SelectorMode by presenter.selectorMode.collectAsState()
    val viewState: AsyncState<Unit>? by presenter.viewState.collectAsState()

    // Every requested sheet change is accepted, including a user swipe or tap outside. The
    // presenter hears of it first so its selector mode can follow. With skipHalfExpanded the sheet
    // moves only between hidden and fully expanded.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            presenter.onVisibilityChanged(it)
            true

        },
        skipHalfExpanded = true,
    )
    // Keep the sheet's visibility in step with the presenter's selector mode
    LaunchedEffect(selectorMode) {
        // The isVisible checks skip hide or show when the sheet is already in that state, for
        // instance after a swipe hid it before the presenter switched to Hidden. A new
        // selectorMode restarts this effect and cancels any animation still running.
        if (selectorMode == SelectorMode.Hidden && modalSheetState.isVisible) {
            modalSheetState.hide()
        } else if (selectorMode != SelectorMode.Hidden && !modalSheetState.isVisible) {
            modalSheetState.show()
        }
    }
    BottomSheetRootLayout(
        modifier = Modifier.a(),
        sheetState = modalSheetState,
        sheetContent = {
            when (selectorMode) {
                SelectorMode.PayeeSelector -> PayeeBottomSheetSelectorContent(
                    onDismiss = presenter::onDismissBottomSheet,
                    onNewPayeeClicked = presenter::onAddPayeeClicked,
                    onPayeeSelected = presenter::onPayeeSelected
                )

                SelectorMode.UnpaidBillsSelector -> BillListBottomSheetSelector(
                    onBillSelected = presenter::onBillSelected,
                    onDismiss = presenter::onDismissBottomSheet,
                    onAddNewBill = presenter::onAddBillClicked
                )

                // Hidden draws no sheet content, so nothing shows while the sheet animates closed.
                SelectorMode.Hidden -> Unit
            }

        },
        body = {
            basePage(
                presenter,
                false
            ) {
                // A pageKey of 0 means no key was set, so the app bar falls back to
                // R.string.pay_bill.
                InsetScaffoldNested(
                    Modifier.b().f(),
                    topBar = {
                        BVAppBar(
                            pageTitle = navigationState.pageTitle.ofString(),
                            pageKey = if (navigationState.pageKey == 0) R.string.pay_bill else navigationState.pageKey,
                            clickAction = ClickAction.BackAction {
                                presenter.onBack()
                            }
                        )

                    }
                ) {

                    // Only Data shows the nested graph, and a null viewState leaves the body
                    // empty.
                    when (viewState) {
                        is AsyncState.Data -> {
                            // The nested graph is built only once a page exists.
                            page?.let {
                                sendPaymentNestedGraph(
                                    mainNavController,
                                    nestedNavController,
                                    sharedViewModel,
                                    it
                                )
                            }
                        }

                        is AsyncState.Loading -> center {
                            BVLoader()
                        }
                        else -> Unit
                    }

                }


            }


        }
    )


}
