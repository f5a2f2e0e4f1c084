/*
 * Turns validation results, payee and account entities, fee data and quote loading states into
 * IntlPaymentDetailsUiState for the international payment details screen. Each method takes the
 * current immutable state and returns a copy with one section replaced, so callers must keep the
 * returned value and pass it to the next update. All user-facing text and error messages come from
 * PaymentMessages. updateSelectedCurrency only searches the list that updateCurrencyItems stored,
 * so the list must be filled first or the selection ends up null.
 */
package payment.ui

import app.core.common.AsyncState
import app.core.common.InputUiState
import app.deposit3.DepositAccountEntity
import app.entity.QuoteEntity
import app.logging.DebugLog
import app.payment5.FeeEntity
import app.ui.selector.SelectedBillState
import billing.PayeeEntity
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import java.time.LocalDate
import payment.ui.IntlPaymentDetailsUiState.ContentUiState
import payment.ui.IntlPaymentDetailsUiState.SelectableUiState
import validation.ValidationResult

class IntlPaymentDetailsUiMapper(
    private val resourceProvider: PaymentMessages,
) {
    /**
     * Copies the existing amount state, so fields other than input and error message carry over;
     * an error that PaymentMessages does not recognise, or no error, gives a null message.
     */
    fun updateAmount(
        uiState: IntlPaymentDetailsUiState,
        state: ValidationResult
    ): IntlPaymentDetailsUiState {
        return uiState.copy(
            amount = uiState.amount.copy(
                input = state.input,
                errorMessage = resourceProvider.getFeeMessage(state.error)
            )
        )
    }

    fun updateConvertedAmount(
        uiState: IntlPaymentDetailsUiState,
        state: ValidationResult
    ): IntlPaymentDetailsUiState {
        return uiState.copy(
            convertedAmount = uiState.convertedAmount.copy(
                input = state.input,
                errorMessage = resourceProvider.getFeeMessage(state.error)
            )
        )
    }

    /**
     * A null fee clears the subtitle to an empty string. Otherwise international payments show the
     * fee's flat amount together with its percentage, and domestic ones show only the flat amount.
     */
    fun updatePaymentFeeSubtitle(
        uiState: IntlPaymentDetailsUiState,
        fee: FeeEntity?,
        isInternational: Boolean
    ): IntlPaymentDetailsUiState {
        val subtitle = fee?.let {
            if (isInternational) {
                resourceProvider.formatExchangeRate(it.flatAmount, it.formattedPercentage)
            } else {
                resourceProvider.formatFee(it.flatAmount)
            }
        }
        return uiState.copy(paymentFeeSubtitle = subtitle.orEmpty())
    }

    /**
     * Unlike the amount fields, the memo state is built anew from just the input and the error
     * message instead of being copied, so any other InputUiState fields return to their defaults.
     */
    fun updateMemo(
        uiState: IntlPaymentDetailsUiState,
        memo: ValidationResult
    ): IntlPaymentDetailsUiState {
        return uiState.copy(
            memo = InputUiState(
                input = memo.input, errorMessage = resourceProvider.getStatusMessage(
                    memo.error
                )
            )
        )
    }

    fun updateCurrencyItems(
        uiState: IntlPaymentDetailsUiState,
        payee: PayeeEntity?,
        currency: String?
    ): IntlPaymentDetailsUiState {
        val items = payee?.internationalCurrencies?.map { BottomSheetItem.forLabel(it) }.orEmpty()
        // When the requested currency is not in the list, the first one is selected. If the payee
        // is null or has no currencies, nothing is selected.
        val selectedItem = items.find { it.id == currency } ?: items.firstOrNull()
        return uiState.copy(currency = SelectableUiState(item = selectedItem, items = items))
    }

    /**
     * The source input must be a DepositAccountEntity or null; any other type makes the cast
     * throw. The selected item and the list items are built by the same conversion, but they are
     * separate objects. The error text is never null: it is an empty string when no known error
     * applies.
     */
    fun updatePaymentSource(
        uiState: IntlPaymentDetailsUiState,
        source: ValidationResult?,
        sources: List<DepositAccountEntity>?
    ): IntlPaymentDetailsUiState {
        val selectedItem = (source?.input as DepositAccountEntity?)?.toBottomSheetItem()
        val items = sources.orEmpty().map { it.toBottomSheetItem() }
        return uiState.copy(
            paymentSource = SelectableUiState(
                item = selectedItem,
                errorMessage = resourceProvider.getSendStatusText(source?.error),
                items = items
            )
        )
    }

    fun updateConversionRateSubtitle(
        uiState: IntlPaymentDetailsUiState,
        quoteState: AsyncState<*>
    ): IntlPaymentDetailsUiState {
        // A when used as a value must cover every case, so a new AsyncState subtype needs its own
        // branch here.
        val content = when (quoteState) {
            is AsyncState.Empty -> ContentUiState()
            is AsyncState.Loading<*> -> ContentUiState(isLoading = true)
            is AsyncState.Data<*> -> {
                // Data must hold a QuoteEntity or the cast throws. A zero rate or an empty target
                // currency makes data an empty string, not null.
                val quote = quoteState.data as QuoteEntity
                ContentUiState(data = resourceProvider.formatConvertedAmount(quote.targetCurrency, quote.exchangeRate))
            }
            is AsyncState.Error<*> -> ContentUiState(error = resourceProvider.getPaymentFeeSubtitle())
        }
        return uiState.copy(conversionRateSubtitle = content)
    }

    fun updateAmountEditable(
        uiState: IntlPaymentDetailsUiState, selectedBill: SelectedBillState?
    ): IntlPaymentDetailsUiState {
        // Any selected bill locks the amount; editing is allowed only while no bill is chosen.
        return uiState.copy(isAmountEditable = selectedBill == null)
    }

    fun updateSelectedCurrency(
        uiState: IntlPaymentDetailsUiState, currency: String
    ): IntlPaymentDetailsUiState {
        // A currency code that is not in the stored items sets the selection to null instead of
        // keeping the previous one.
        val selectedCurrency = uiState.currency.items.find { it.id == currency }

        val allCurrencies = uiState.currency.items
        DebugLog.debugBanner("Selected currency: $selectedCurrency, all currencies: $allCurrencies, selected currency: $currency")
        return uiState.copy(
            currency = uiState.currency.copy(item = selectedCurrency)
        )
    }

    fun updateSendDate(uiState: IntlPaymentDetailsUiState, sendDate: LocalDate): IntlPaymentDetailsUiState {
        return uiState.copy(formattedSendDate = resourceProvider.formatSendDate(sendDate))
    }

    /**
     * Each account row shows its balance, formatted by formatConversionRate, as its subtitle.
     */
    private fun DepositAccountEntity.toBottomSheetItem() = BottomSheetItem.forDepositAccount(this)
        .copy(subTitle = resourceProvider.formatConversionRate(balance))
}
