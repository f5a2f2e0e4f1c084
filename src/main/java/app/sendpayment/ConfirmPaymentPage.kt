/*
 * Draws the payment confirmation screen from the presenter's state flows and sends every user
 * action back to the presenter. The page shows a loader, the summary or nothing, depending on the
 * summary state. `Summary` builds the column of bill, summary items, optional disclaimer and
 * buttons, and picks the buttons from the current payment action. Four dialogs are composed on top
 * of the content, each with confirm and cancel callbacks that call the presenter.
 */
package app.sendpayment


import com.belrano.app.R
import androidx.compose.foundation.layout.navigationBarsPadding
import app.sheets.ButtonActionDialogState as ActionDialogState
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.base.basePage
import app.widgets.bill.BillItem as BillItemSection
import app.widgets.bill.BillItemState as BillUiState
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.widgets.button.SecondaryButton
import widgets.center as ScreenContainer
import app.core.common.AsyncState
import app.core.common.isLoading
import app.core.common.ofResource as textSourceOf
import app.dialog.DialogView as AppDialog
import loading.Loader
import app.locals.Palette
import app.ui.selector.PaymentAction
import payment.summary.ui.PaymentSummary
import app.summary.state.SummaryItemState
import app.support.StringResources
import app.support.setTestKey as testTagRes
@Composable
fun ConfirmPaymentPage(presenter: ConfirmPaymentPresenter) {
    // Each flow is read through collectAsState, so any new emission recomposes the page with the
    // latest value.
    val summary by presenter.summary.collectAsState()
    val payment by presenter.payment.collectAsState()
    val isProcessing by presenter.isProcessing.collectAsState()
    val confirmDialog by presenter.confirmDialog.collectAsState()
    val infoDialog by presenter.infoDialog.collectAsState()
    val actionDialog by presenter.actionDialog.collectAsState()

    basePage(presenter, false) {
        ScreenContainer {
            // Crossfade animates between summary states, so moving from Loading to Data fades
            // rather than swapping at once.
            Crossfade(targetState = summary, label = "") { state ->
                when (state) {
                    is AsyncState.Loading -> Loader(textRes = R.string.loading)
                    is AsyncState.Data -> Summary(
                        presenter,
                        state.data,
                        payment.isLoading(),
                        isProcessing,
                    )
                    // Empty and Error leave the content area blank, but the dialogs below are
                    // still composed and can show.
                    AsyncState.Empty, is AsyncState.Error -> Unit
                }
            }
        }

        // Only an action dialog carries a result and a checked flag back to the presenter
        val actionDialogState = actionDialog as? ActionDialogState
        // The dialog gets the raw actionDialog value, not the cast, so it can show any dialog
        // type; for types other than ActionDialogState the safe cast gives null, and the presenter
        // then gets null in both callbacks.
        AppDialog(
            actionDialog,
            { presenter.onActionDialogConfirmed(actionDialogState?.buttonPositiveAction) },
            { presenter.onActionDialogCancelled(actionDialogState?.showCloseButton) },
        )

        // The payment dialog is only composed while the payment state holds data, and its confirm
        // callback gets the whole payment state rather than just that data.
        payment.data?.let {
            AppDialog(
                it,
                { presenter.onPaymentDialogConfirmed(payment) },
                { presenter.onPaymentDialogCancelled() },
                onDismissCallback = { presenter.onPaymentDialogDismissed() },
            )
        }

        // Unlike the other dialogs, this one also wires a third button through onPrimaryClick to
        // the presenter's neutral handler.
        AppDialog(
            confirmDialog,
            { presenter.onConfirmDialogConfirmed() },
            { presenter.onConfirmDialogCancelled() },
            onPrimaryClick = { presenter.onConfirmDialogNeutral() },
        )

        AppDialog(
            infoDialog,
            { presenter.onInfoDialogConfirmed() },
            { presenter.onInfoDialogCancelled() },
        )
    }
}

/**
 * Lays out the loaded summary. The bill, the payment action and the disclaimer are collected here
 * from their own flows, while the loading flags arrive as parameters from the page.
 */
@Composable
private fun Summary(
    presenter: ConfirmPaymentPresenter,
    items: List<SummaryItemState>,
    isPaymentLoading: Boolean,
    isProcessing: Boolean,
) {
    val paymentAction by presenter.paymentAction.collectAsState()
    val bill by presenter.bill.collectAsState()
    val renvomexDisclaimer by presenter.renvomexDisclaimer.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 24.dp)
    ) {
        // The bill block and its 16 dp spacer appear only for a selected bill; any other bill
        // state adds nothing.
        if (bill is BillUiState.Selected) {
            BillItemSection(
                StringResources.string(R.string.select_ccsd_payment_bill_heading),
                bill,
                {},
                presenter::onBillDetailsClicked,
                presenter::onBillImageClicked,
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Weight 1 gives the summary list all height left in the column, which pushes the
        // disclaimer and buttons to the bottom.
        PaymentSummary(Modifier.weight(1f), items)

        // With no disclaimer, nothing is drawn and the 24 dp spacer follows the summary directly.
        renvomexDisclaimer?.let {
            Text(
                text = it.text,
                modifier = Modifier.testTagRes(R.string.confirm_payment_note_tag),
                style = MaterialTheme.typography.bodySmall.copy(
                    color = Palette.disclaimerText,
                    fontSize = 12.sp,
                ),
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Create shows one button that is always idle. EditDomestic shows one button that spins
        // while the payment is loading. Any other action shows no buttons.
        when (paymentAction) {
            is PaymentAction.Create -> ProgressButton(
                Modifier.fillMaxWidth(),
                StringResources.string(R.string.confirm_payment_summary_tag),
                ButtonState.IdleState,
                { presenter.onPrimaryButtonClicked() },
                textSourceOf(R.string.button_make_payment),
            )
            is PaymentAction.EditDomestic -> ProgressButton(
                Modifier.fillMaxWidth(),
                StringResources.string(R.string.confirm_payment_summary_tag),
                if (isPaymentLoading) ButtonState.LoadingState else ButtonState.IdleState,
                { presenter.onPrimaryButtonClicked() },
                textSourceOf(R.string.button_cancel),
            )
            is PaymentAction.EditInternational -> {
                // In the international edit case the primary button is always idle, and only the
                // secondary button reflects the processing state.
                ProgressButton(
                    Modifier.fillMaxWidth(),
                    StringResources.string(R.string.confirm_payment_fee),
                    ButtonState.IdleState,
                    { presenter.onPrimaryButtonClicked() },
                    textSourceOf(R.string.confirm_payment_send),
                )
                // Keeps 16 dp between the two stacked full-width buttons.
                Spacer(modifier = Modifier.height(16.dp))
                // This button's loading state follows isProcessing, not the payment's loading
                // state, so it can spin while the payment itself is not loading.
                SecondaryButton(
                    Modifier.fillMaxWidth(),
                    StringResources.string(R.string.confirm_payment_total),
                    textSourceOf(R.string.confirm_payment_edit),
                    if (isProcessing) ButtonState.LoadingState else ButtonState.IdleState,
                    onClick = { presenter.onSecondaryButtonClicked() },
                )
            }
            else -> Unit
        }
    }
}
