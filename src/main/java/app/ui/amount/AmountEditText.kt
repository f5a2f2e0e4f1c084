package app.ui.amount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.TextUnit
import app.locals.Palette
import app.util.currencySymbol
import java.util.Locale

/**
 * The amount field of the international payment page: an editable amount reports its cents as typed and
 * shows them as an amount in the page's currency; a read-only one shows the amount it is given (the page
 * draws the error and the currency beside it).
 */
@Composable
fun AmountEditText(
    modifier: Modifier = Modifier,
    description: String,
    value: Double? = null,
    placeHolderText: Double,
    placeholderTextId: Int,
    isEnabled: Boolean = true,
    isReadOnly: Boolean = false,
    fontSize: TextUnit,
    positionOfCurrency: Arrangement.Horizontal,
    currencySymbol: String? = null,
    currencySymbolFontSize: TextUnit,
    onTextChange: (Long) -> Unit = {},
    errorMessage: String?,
    isDarkTheme: Boolean,
) {
    if (isReadOnly || !isEnabled) {
        Column(modifier.testTag(description)) {
            Text(description, color = Palette.secondaryText)
            Text(String.format(Locale.US, "%,.2f", value ?: placeHolderText), fontSize = fontSize, color = Palette.textPrimary)
        }
    } else {
        amountEditText(
            label = description,
            inputConfig = remember { AmountController().apply { if ((value ?: 0.0) > 0) text = Math.round(value!! * 100).toString() } },
            error = null,
            onValueChanged = onTextChange,
            onFocusChanged = { _, _ -> },
            showCurrency = true,
            modifier = modifier,
            currencySymbol = currencySymbol?.currencySymbol(),
        )
    }
}
