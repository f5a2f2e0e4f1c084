package app.ui.amount

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.locals.Palette
import app.util.formatAmount
import com.belrano.app.R

/**
 * A balance shown as an amount field: the currency prefix in the smaller size, then the digits.
 * Only the read-only form is drawn; with the flow indicator a negative balance takes the negative
 * colour.
 */
@Composable
fun amountEditText(
    amountLabel: String,
    balance: Double,
    isEditable: Boolean,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    contentPadding: PaddingValues,
    currencyFontSize: TextUnit,
    enableFlowIndicator: Boolean,
) {
    val prefix = stringResource(R.string.amount_currency_prefix)
    val color = if (enableFlowIndicator && balance < 0) Palette.negative() else Palette.textPrimary
    val digits = balance.formatAmount().replace(prefix, "")
    Row(
        modifier = Modifier.padding(contentPadding).testTag(amountLabel),
        verticalAlignment = Alignment.Top
    ) {
        Text(text = prefix, fontSize = currencyFontSize, fontWeight = fontWeight, color = color)
        Text(text = digits, fontSize = fontSize, fontWeight = fontWeight, color = color)
    }
}
