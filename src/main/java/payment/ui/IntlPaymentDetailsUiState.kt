/*
 * Holds the immutable screen state for international payment details, with defaults that give an
 * empty, editable form. The mapper replaces it through copy. SelectableUiState pairs a picker's
 * chosen item with its options and error, and ContentUiState describes a value that may be loading
 * or failed.
 */
package payment.ui

import app.core.common.InputUiState
import app.util.emptyString
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

data class IntlPaymentDetailsUiState(
    val amount: InputUiState = InputUiState(),
    val currency: SelectableUiState = SelectableUiState(),
    val paymentSource: SelectableUiState = SelectableUiState(),
    val convertedAmount: InputUiState = InputUiState(),
    val conversionRateSubtitle: ContentUiState = ContentUiState(),
    val paymentFeeSubtitle: String = String.emptyString(),
    val formattedSendDate: String = String.emptyString(),
    val memo: InputUiState = InputUiState(),
    val isAmountEditable: Boolean = true,
) {
    /**
     * The item can be null even when the items list is not empty, for example after an unmatched
     * currency code.
     */
    data class SelectableUiState(
        val item: BottomSheetItem? = null,
        val errorMessage: String? = null,
        val items: List<BottomSheetItem> = emptyList()
    )

    /**
     * The mapper stores Strings in data and error. It sets only one of data, isLoading and error
     * at a time, and all defaults mean nothing is shown.
     */
    data class ContentUiState(
        val data: Any? = null,
        val isLoading: Boolean = false,
        val error: Any? = null
    )
}
