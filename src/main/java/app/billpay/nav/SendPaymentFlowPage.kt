/*
 * Renders the bill payment flow screen from the presenter's state flows: an app bar, a body that
 * hosts a nested navigation graph, and a modal bottom sheet for picking a payee or an unpaid bill.
 * The presenter's selector mode decides both which selector the sheet shows and whether it is
 * shown or hidden, and sheet value changes are reported back through onVisibilityChanged. Selector
 * callbacks, closing and the back action all go to the presenter, so this composable keeps no flow
 * state beyond the sheet state.
 */
package app.billpay.nav


import com.belrano.app.R
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.bottomsheet.BottomSheetRootLayout
import app.core.common.AsyncState
import app.core.common.ofString
import app.ui.base.basePage
import app.ui.selector.SelectorMode
import sendpayment2.SendPaymentNestedGraph
import belrano.widgets.loading.BVLoader
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.AppBarUiState
import payee.selector.PayeeBottomSheetSelectorContent
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import ui.billselector.compose.BillListBottomSheetSelectorContent
import widgets.InsetScaffoldNested
import widgets.center

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SendPaymentFlowPage(
    presenter: ResultView,
    sharedViewModel: ResultViewModel,
    mainNavController: NavHostController,
    nestedNavController: NavHostController,
) {
    // Each flow is collected as Compose state, so a new emission recomposes the page; the title
    // and test key come from summary and the current destination from page.
    val navigationState: AppBarUiState by presenter.summary.collectAsState()
    val page: Page? by presenter.page.collectAsState()
    val selectorMode: SelectorMode by presenter.bills.collectAsState()
    val viewState: AsyncState<Unit>? by presenter.errors.collectAsState()

    // Each proposed sheet value, including a user swipe down, is first passed to the presenter and
    // then accepted because the lambda returns true; skipHalfExpanded removes the half-expanded
    // stop.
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
        // The effect restarts on each mode change, and the isVisible checks skip the suspending
        // hide or show when the sheet already matches, so switching from PayeeSelector to
        // UnpaidBillsSelector leaves an open sheet open and only swaps its content.
        if (selectorMode == SelectorMode.Hidden && modalSheetState.isVisible) {
            modalSheetState.hide()
        } else if (selectorMode != SelectorMode.Hidden && !modalSheetState.isVisible) {
            modalSheetState.show()
        }
    }
    BottomSheetRootLayout(
        modifier = Modifier.navigationBarsPadding(),
        bottomSheetState = modalSheetState,
        sheetContent = {
            when (selectorMode) {
                SelectorMode.PayeeSelector -> PayeeBottomSheetSelectorContent(
                    onCloseBottomSheet = presenter::onDismiss,
                    onAddPayeeClicked = presenter::onAddPayeeClicked,
                    onPayeeClicked = presenter::onPayeeSelected
                )

                SelectorMode.UnpaidBillsSelector -> BillListBottomSheetSelectorContent(
                    onBillItemClicked = presenter::onBillSelected,
                    onCloseBottomSheet = presenter::onDismiss,
                    onAddBillClicked = presenter::onAddBillClicked
                )

                // Hidden and any other mode leave the sheet empty.
                SelectorMode.Hidden -> Unit
                else -> Unit
            }

        },
        content = {
            basePage(
                presenter,
                false
            ) {
                // When pageKey is 0 the app bar's test key falls back to R.string.pay_bill;
                // otherwise pageKey is used as the resource id.
                InsetScaffoldNested(
                    Modifier.statusBarsPadding().fillMaxSize(),
                    topBar = {
                        BVAppBar(
                            title = navigationState.pageTitle.ofString(),
                            testKeyResId = if (navigationState.pageKey == 0) R.string.pay_bill else navigationState.pageKey,
                            action = ClickAction.BackAction {
                                presenter.onBackPressed()
                            }
                        )

                    }
                ) {

                    // Only Data and Loading render anything; a null viewState or any other state
                    // leaves the body empty, as does Data with a null page.
                    when (viewState) {
                        is AsyncState.Data -> {
                            page?.let {
                                SendPaymentNestedGraph(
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
