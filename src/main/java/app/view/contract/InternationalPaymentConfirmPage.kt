/*
 * Renders the confirmation screen for an international payment. The page collects three state
 * flows from the presenter. The first decides between a loader and the content, and the two switch
 * with a cross-fade. The second is the button state and the third is the bill state. The content
 * shows an optional bill card, a payment summary and a progress button, and it sends every click
 * back to presenter methods.
 */
package app.view.contract


import com.belrano.app.R
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.AsyncState
import app.core.common.ofResource
import app.support.StringResources
import app.ui.base.basePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import belrano.widgets.loading.BVLoader
import app.widgets.bill.BillItem
import app.widgets.bill.BillItemState as BillUiState
import app.summary.state.SummaryItemState as PaymentRequirement
import payment.summary.ui.PaymentSummary as paymentSummary
import widgets.center

/**
 * Stateless layout. It draws only what it is given and reports clicks through the callbacks.
 */
@Composable
private fun ConfirmContent(
    billState: BillUiState,
    requirements: List<PaymentRequirement>,
    buttonState: ButtonState,
    onSubmitClick: () -> Unit,
    onBillDetailsClick: (BillUiState.Selected) -> Unit,
    onBillImageClick: (String) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only a selected bill produces the card and its 16dp spacer. Any other bill state leaves
        // the summary at the top of the column.
        if (billState is BillUiState.Selected) {
            val billTitle = StringResources.string(R.string.international_payment_confirm_bill_title)
            // The select-bill callback is an empty lambda, so the bill cannot be changed from this
            // screen. Tapping the item or its preview still reaches the callbacks.
            BillItem(
                billTitle,
                billState,
                onSelectBillClicked = {},
                onBillItemClicked = onBillDetailsClick,
                onBillPreviewClicked = onBillImageClick
            )

            Spacer(modifier = Modifier.height(16.dp))
        }

        // weight(1f, false) caps the summary at the height left over after the bill card and the
        // button, without stretching it. A short list keeps the button right under it, and a long
        // list can't push the button off screen.
        paymentSummary(
            modifier = Modifier
                .weight(1f, false),
            summaryItems = requirements
        )

        ProgressButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = ofResource(R.string.international_payment_confirm_button_text),
            state = buttonState,
            onClick = onSubmitClick
        )
    }
}

@Composable
fun InternationalPaymentConfirmPage(presenter: CheckoutView) {
    // cancelSignal drives the Loading/Data switch, backSignal supplies the button state and
    // submitSignal supplies the bill card state. All three recompose the page whenever they emit.
    val paymentState by presenter.cancelSignal.collectAsState()
    val sheetState by presenter.backSignal.collectAsState()
    val billUiState by presenter.submitSignal.collectAsState()

    basePage(presenter, false) {
        center {
            // Every new paymentState cross-fades the old content out and the new one in. States
            // other than Loading and Data render nothing inside the faded area.
            AnimatedContent(
                targetState = paymentState,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = ""
            ) { state ->
                when (state) {
                    is AsyncState.Loading -> {
                        BVLoader(labelRes = R.string.common_loading)
                    }

                    is AsyncState.Data -> {
                        // The summary rows come from the Data payload. Submit calls
                        // presenter::dismiss, bill details call showDialog and bill image taps
                        // call showError.
                        ConfirmContent(
                            billState = billUiState,
                            requirements = state.data,
                            buttonState = sheetState,
                            onSubmitClick = presenter::dismiss,
                            onBillDetailsClick = presenter::showDialog,
                            onBillImageClick = presenter::showError
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
