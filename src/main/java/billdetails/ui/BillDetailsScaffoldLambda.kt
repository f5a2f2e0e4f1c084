/*
 * Renders the bill details page from a single State of BillDetailsUIState and sends every user
 * action to BillDetailsEvents. The class is itself a composable function object, so a host calls
 * invoke() inside composition, and each read of state.value ties that part of the UI to later
 * state changes. While isLoading is true only a centered spinner is shown; otherwise a scrollable
 * form column sits above the save buttons. The isReadOnly flag is passed to every field and also
 * hides the upload hint and both save buttons.
 */
package billdetails.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.billing.BillDetailsEvents
import app.locals.Palette
import app.widgets.button.ProgressButton
import app.core.common.TextSource
import widgets.InsetScaffold
import widgets.center

/** Scaffold of the bill details page: top bar, the scrollable bill form and the save buttons. */
internal class BillDetailsScaffoldLambda(private val events: BillDetailsEvents, private val state: State<BillDetailsUIState>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The top bar gets the same events and state objects as the body.
        InsetScaffold(
            modifier = Modifier.systemBarsPadding().fillMaxSize(),
            topBar = { BillDetailsContent(events, state) },
        ) { paddingValues ->
            if (state.value.isLoading) {
                // While loading, the form and buttons are not composed at all, so values
                // remembered inside them, such as the form's scroll position, start fresh once
                // loading ends.
                center { CircularProgressIndicator() }
            } else {
                // Padding runs in order: scaffold insets, then 16dp, then IME padding, so an open
                // keyboard lifts the content instead of covering the buttons.
                Column(
                    modifier = Modifier.padding(paddingValues).padding(16.dp).imePadding().fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The form fields scroll; the save buttons stay below them
                    Column(
                        modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The pick-file lambda is not remembered and reads state.value.attachment
                        // only when clicked, so it passes the attachment current at click time
                        // rather than at composition.
                        showBillImageContent(
                            state.value.attachment,
                            state.value.isReadOnly,
                            { events.pickFile(state.value.attachment) },
                            { events.openFilePicker() },
                        )

                        // The upload hint is shown only when the bill can be edited.
                        if (!state.value.isReadOnly) {
                            showUploadYourBillText()
                        }
                        // The callback is named for the empty case and opens the payee selector
                        // through events.
                        showPayeeSelector(
                            onPayeeSelectorEmpty = { events.openPayeeSelector() },
                            payeeSelectorUIState = state.value.payeeSelectorState,
                            isReadOnly = state.value.isReadOnly,
                        )

                        // Each remember(events) returns the same callback instance across
                        // recompositions while events stays the same object, so children do not
                        // get a new lambda on every state change. The amount field takes two
                        // callbacks, one for text and one for currency, plus showAmountError to
                        // mark the field.
                        showAmountInput(
                            remember(events) { { amount -> events.onAmountChanged(amount) } },
                            state.value.amount,
                            state.value.isReadOnly,
                            state.value.currency,
                            state.value.showAmountError,
                            remember(events) { { type -> events.onCurrencySelected(type) } },
                        )
                        // The date arrives as text and is handed to events unchanged.
                        showDatePicker(
                            remember(events) { { dateText -> events.onDateSelected(dateText) } },
                            state.value.date,
                            state.value.isReadOnly,
                        )
                        showInvoiceNumberInput(
                            remember(events) { { invoiceNo -> events.onInvoiceTextChanged(invoiceNo) } },
                            state.value.invoiceNumber,
                            state.value.isReadOnly,
                        )
                        showCategoryPicker(
                            remember(events) { { category -> events.onCategorySelected(category) } },
                            state.value.category,
                            state.value.isReadOnly,
                        )
                        showNotesInput(
                            remember(events) { { notes -> events.onNotesTextChanged(notes) } },
                            state.value.notes,
                            state.value.isReadOnly,
                        )
                    }
                    // In read-only mode neither button is composed. Otherwise each button appears
                    // only when its own button state is non-null, so the UI state decides which of
                    // the two are offered, one, both or none.
                    if (!state.value.isReadOnly) {
                        state.value.saveAndSendButtonState?.let {
                            ProgressButton(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                text = stringResource(R.string.save_and_send_payment),
                                buttonState = it,
                                onClick = remember(events) { { events.onSaveAndSendPaymentClick() } },
                                contentDescription = TextSource.TextResource(R.string.save_and_send_payment_cd),
                            )
                        }
                        // This button reuses ProgressButton but overrides its colors from Palette,
                        // using primary for the fill and surface for both borders.
                        state.value.saveAsUnpaidButtonState?.let {
                            ProgressButton(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                text = stringResource(R.string.save_as_unpaid),
                                buttonState = it,
                                onClick = remember(events) { { events.onSaveAsUnpaidClick() } },
                                contentDescription = TextSource.TextResource(R.string.save_as_unpaid_cd),
                                buttonColor = Palette.primary,
                                borderColor = Palette.surface,
                                progressBorderColor = Palette.surface,
                            )
                        }
                    }
                }
            }
        }
    }

}
