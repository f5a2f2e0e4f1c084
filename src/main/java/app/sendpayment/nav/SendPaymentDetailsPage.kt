/*
 * Builds the send-payment details screen. A scrollable area holds an optional bill card, an
 * account picker and an embedded navigation host, and a confirm button stays at the bottom below
 * it. The outer page collects five state flows from SendPaymentPresenter and sends every user
 * action back to that presenter. The inner NavHost starts on the domestic details destination and
 * also declares an international one. Each destination wraps a Hilt view model, the shared
 * ResultViewModel and the router in its own presenter, which drives its page.
 */
package app.sendpayment.nav

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.belrano.app.R
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableNoneAnimation
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsViewModel
import app.billpay.nav.ResultViewModel
import app.widgets.bill.BillItem
import app.payment3.DefaultPaymentDisplayMapper
import app.payment3.PaymentDetailsPage
import app.payment.details.DomesticPaymentDetailsViewModel as DomesticPaymentDetailsPresenter
import app.card.AndroidCardLabelProvider
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.widgets.dialog.LoadingDialog
import app.core.common.TextSource
import app.core.common.ofResource
import app.profile.InternationalPaymentDetailsPage
import app.ui.base.basePage
import app.widgets.ListPicker
import payment.ui.IntlPaymentDetailsUiMapper
import payment.ui.SendPaymentPresenter as InternationalPaymentDetailsPresenter
import payment.ui.PaymentMessages
import payments.international.sendpayment.InternationalPaymentViewModel

/**
 * Takes the innerNavController from the caller, so code outside this composable can switch the
 * embedded details destination while the surrounding picker and button stay in place.
 */
@Composable
fun SendPaymentDetailsPage(
    presenter: SendPaymentPresenter,
    sharedViewModel: ResultViewModel,
    innerNavController: NavHostController,
    router: PaymentNavigator
) {
    val focusManager = LocalFocusManager.current
    // Each collectAsState delegate recomposes this page whenever the matching presenter flow
    // emits, so the values below always mirror the presenter's latest state.
    val state by presenter.detailsState.collectAsState()
    val isDetailsLoading by presenter.isLoading.collectAsState()
    val selectedName by presenter.selectedName.collectAsState()
    val selectedBill by presenter.selectedBill.collectAsState()
    val submitState by presenter.submitState.collectAsState()

    // The dialog shows while isLoading is true, and dismissing it is reported to the presenter
    // rather than handled here.
    LoadingDialog(isLoadingDialog = isDetailsLoading) {
        presenter.onLoadingDialogDismissed()
    }

    // consumeClick is true exactly while the submit button is in its loading state, so taps are
    // handed to basePage for that whole period.
    basePage(
        presenter = presenter,
        becomeSafeArea = false,
        consumeClick = submitState == ButtonState.LoadingState
    ) {
        // imePadding lifts the layout above the on-screen keyboard. Inside it, the weighted
        // scrolling column takes all the height left over, which keeps the confirm button visible
        // at the bottom.
        Column(
            Modifier
                .fillMaxSize()
                .imePadding()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // --- CONTENT ---
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // When the presenter has no selected bill, the bill card is left out entirely and
                // the spacer below is the first item.
                selectedBill?.let { bill ->
                    BillItem(
                        screenTestKey = stringResource(R.string.send_payment_select_bill_title),
                        billUiState = bill,
                        onSelectBillClicked = presenter::onSelectBillClicked,
                        onBillItemClicked = presenter::onBillDetailsClicked,
                        onBillPreviewClicked = presenter::onBillImageClicked,
                    )
                }

                Spacer(Modifier.height(16.dp))

                // The picker only displays selectedName and the detailsState selection mode.
                // Choosing an account is left to presenter.onAccountPickerClicked.
                ListPicker(
                    key = stringResource(R.string.send_payment_domestic_details_title),
                    label = ofResource(R.string.send_payment_domestic_details_title),
                    value = selectedName,
                    selectionMode = state,
                    onClick = { presenter.onAccountPickerClicked() }
                )

                // The embedded destination renders inside the scrolling column, between the
                // account picker and the confirm button.
                SendPaymentInnerDetailsContent(
                    modifier = Modifier.fillMaxSize(),
                    sharedViewModel = sharedViewModel,
                    innerNavController = innerNavController,
                    router = router
                )
            }

            Spacer(Modifier.height(24.dp))

            // Focus is cleared with force before onSubmit. Any text field in the inner pages
            // therefore gives up focus and the keyboard closes before the presenter handles the
            // submission.
            ProgressButton(
                text = ofResource(R.string.send_payment_button_confirm),
                testTag = stringResource(R.string.general_next_accessibility),
                state = submitState,
                onClick = {
                    focusManager.clearFocus(force = true)
                    presenter.onSubmit()
                }
            )
        }
    }
}

/**
 * Each destination casts sharedViewModel to a different ResultViewModel subtype, and a cast runs
 * when its destination is first composed. The domestic destination is the start destination, so
 * the object passed in must at least be a SharedViewModelHost, or a ClassCastException is thrown.
 */
@Composable
private fun SendPaymentInnerDetailsContent(
    modifier: Modifier = Modifier,
    sharedViewModel: ResultViewModel,
    innerNavController: NavHostController,
    router: PaymentNavigator
) {
    NavHost(
        navController = innerNavController,
        startDestination = Page.SendPayment.Domestic.Details,
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Composed without transition animation, as the helper's name indicates.
        composableNoneAnimation<Page.SendPayment.Domestic.Details> {
            // Inside a NavHost destination, hiltViewModel() is scoped to its back stack entry. The
            // view model therefore outlives this composition (e.g. a configuration change), while
            // the remembered presenter does not.
            val vm = hiltViewModel<DomesticPaymentDetailsViewModel>()
            val coroutineScope = rememberCoroutineScope()
            val ctx = LocalContext.current
            // A new provider is built on every recomposition. Only the one from the first
            // composition reaches the presenter, because the remember block below runs once.
            val cardLabelProvider = AndroidCardLabelProvider(ctx)
            // remember has no keys, so the presenter is created once per entry into this
            // destination and is never replaced. After a configuration change a new presenter
            // wraps the same back-stack-scoped view model.
            val domesticPresenter by remember {
                mutableStateOf(
                    DomesticPaymentDetailsPresenter(
                        uiScope = coroutineScope,
                        viewModel = vm,
                        sharedViewModel = sharedViewModel as ResultViewModel.SharedViewModelHost,
                        context = ctx,
                        resourceProvider = DefaultPaymentDisplayMapper(
                            cardsResourceProvider = cardLabelProvider,
                            context = ctx
                        ),
                        router = router
                    )
                )
            }
            PaymentDetailsPage(presenter = domesticPresenter)
        }
        // Mirrors the domestic destination, but needs the shared view model to be a
        // SharedFlowViewModel and maps its UI through IntlPaymentDetailsUiMapper.
        composableNoneAnimation<Page.SendPayment.International.Details> {
            val coroutineScope = rememberCoroutineScope()
            val ctx = LocalContext.current
            val vm = hiltViewModel<InternationalPaymentViewModel>()
            // As with the domestic presenter, it is remembered without keys and tied to this
            // composition's coroutine scope. Work launched on uiScope is therefore cancelled when
            // the destination leaves composition.
            val intlPresenter by remember {
                mutableStateOf(
                    InternationalPaymentDetailsPresenter(
                        uiScope = coroutineScope,
                        viewModel = vm,
                        context = ctx,
                        router = router,
                        sharedViewModel = sharedViewModel as ResultViewModel.SharedFlowViewModel,
                        mapper = IntlPaymentDetailsUiMapper(PaymentMessages(ctx))
                    )
                )
            }
            // The page receives only the presenter; all its state and callbacks come through it.
            InternationalPaymentDetailsPage(presenter = intlPresenter)
        }
    }
}
