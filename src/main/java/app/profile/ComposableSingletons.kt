/*
 * Holds two fixed composable lambdas. The first shows only a loading indicator at a set size. The
 * second renders InternationalPaymentDetailsPage with a local Callbacks presenter, whose state
 * flows carry constant sample data. createDetailsState builds that data once, when Callbacks is
 * constructed, because the detailsState initializer calls it. Nothing ever writes to either flow,
 * so the page keeps its initial values.
 */
package app.profile

import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.core.common.InputUiState
import belrano.widgets.loading.BVLoader as LoadingIndicator
import payment.ui.IntlPaymentDetailsUiState

internal object ComposableSingletons {
    /**
     * Takes no parameters and fixes the loader at 24dp.
     */
    val composable1: @Composable () -> Unit = {
        LoadingIndicator(
            loaderSize = 24.dp,
        )
    }

    val composable2: @Composable () -> Unit = {
        // Callbacks backed by fixed sample state; user actions are ignored.
        class Callbacks : PaymentDetailsCallbacks {
            /**
             * Declared as StateFlow so the page cannot write to it. Collectors only ever see the
             * value built by createDetailsState.
             */
            override val detailsState: StateFlow<IntlPaymentDetailsUiState> = MutableStateFlow(createDetailsState())

            /**
             * A default dialog config is the only dialog state this presenter ever exposes.
             */
            override val dialogUiState: StateFlow<DialogConfig> =
                MutableStateFlow(DialogConfig.DefaultDialogConfig())


            override fun onDialogConfirm(dialogUiState: DialogConfig) {}

            override fun onDialogDismiss(dialogUiState: DialogConfig) {}

            override fun onInputChanged(input: String) {}

            override fun onItemSelected(item: BottomSheetItem) {}

            override fun onItemDismissed(item: BottomSheetItem) {}

            override fun onDurationChanged(duration: Long) {}

            private fun createDetailsState(): IntlPaymentDetailsUiState {
                // This one value feeds both the amount and convertedAmount inputs, so each shows
                // 100000 alongside the same error message.
                val MAX_AMOUNT = 100000L

                // The selected currency is the same "EUR" entry as the second option, so the
                // selection matches an item in the list.
                val sendCurrency = BottomSheetItem(id = "EUR", title = "EUR")
                val availableCurrencies = listOf(
                    BottomSheetItem(id = "USD", title = "USD"),
                    BottomSheetItem(id = "EUR", title = "EUR")
                )
                val fromUiState = IntlPaymentDetailsUiState.SelectableUiState(
                    item = sendCurrency,
                    items = availableCurrencies
                )
                // The sender, recipient1 and the second recipient all use id "id". Anything that
                // tells items apart by id will see all three as one.
                val sender = BottomSheetItem(
                    id = "id",
                    title = "Title 1",
                    subTitle = "Subtitle 1",
                    imageId = R.drawable.ic_checkmark
                )

                val recipient1 = BottomSheetItem(
                    id = "id",
                    title = "Title 1",
                    subTitle = "Subtitle 1",
                    imageId = R.drawable.ic_checkmark
                )

                val recipients =
                    listOf(
                        recipient1, BottomSheetItem(
                            id = "id",
                            title = "Title 2",
                            subTitle = "Subtitle 2",
                            imageId = R.drawable.ic_clock,
                        )
                    )


                // The paymentSource selector shows the sender as the chosen item, with the two
                // recipients as its options.
                val senderUiState = IntlPaymentDetailsUiState.SelectableUiState(
                    item = sender,
                    items = recipients
                )
                val exchangeRate =
                    IntlPaymentDetailsUiState.ContentUiState("The amount you send is calculated from an exchange rate of 1 USD = 0.9047 EU")
                val availableSendableAmount = InputUiState(
                    input = MAX_AMOUNT,
                    errorMessage = "Error Message"
                )
                // Despite its name, this fee text is passed to paymentFeeSubtitle, not to a
                // reference field.
                val externalReference = "$25 wire fee + 1.5% currency conversion fee will be added."
                val paymentDate = "01/01/2023"

                return IntlPaymentDetailsUiState(
                    amount = availableSendableAmount,
                    currency = fromUiState,
                    paymentSource = senderUiState,
                    convertedAmount = InputUiState(
                        input = MAX_AMOUNT,
                        errorMessage = "Error Message"
                    ),
                    conversionRateSubtitle = exchangeRate,
                    paymentFeeSubtitle = externalReference,
                    formattedSendDate = paymentDate,
                )
            }

        }

        InternationalPaymentDetailsPage(
            presenter = Callbacks()
        )

    }
}
