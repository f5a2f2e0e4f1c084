/*
 * Renders a digit-only outlined amount field whose text lives in an AmountController, so the
 * caller holds the typed digits and can clear them. Each edit stores only the digits in the
 * controller and then reports its cents, and focus events pass the focus flag with those same
 * cents. A currency visual transformation draws the raw digits as an amount, and an error string
 * marks the field and is shown beneath it.
 */
package app.ui.amount

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.Palette
import app.money.format.CurrencyVisualTransformation
import com.belrano.app.R

/**
 * Digit-only amount field bound to [inputConfig]; reports the amount in cents once when first shown, as
 * it is typed and on each focus change. Shown as an amount with [currencySymbol] (the dollar sign if none).
 */
@Composable
fun amountEditText(
    label: String,
    inputConfig: AmountController,
    error: String?,
    onValueChanged: (Long) -> Unit,
    onFocusChanged: (Boolean, Long) -> Unit,
    showCurrency: Boolean,
    modifier: Modifier = Modifier,
    currencySymbol: String? = null,
) {
    // With no symbol given, falls back to the amount_currency_prefix resource; the prefix is used
    // only when showCurrency is true.
    val prefix = currencySymbol ?: stringResource(R.string.amount_currency_prefix)
    // Keyed on Unit, so it runs once while this call stays in composition; a controller prefilled
    // with "1250" reports 1250 straight away.
    LaunchedEffect(Unit) { onValueChanged(inputConfig.cents) }
    Column(modifier = modifier.fillMaxWidth()) {
        // Non-digits are dropped before storing, so pasting "12.50" stores "1250" and reports
        // 1250, and clearing the field reports 0 because cents falls back to zero.
        OutlinedTextField(
            value = inputConfig.text,
            onValueChange = { text ->
                inputConfig.text = text.filter { it.isDigit() }
                onValueChanged(inputConfig.cents)
            },
            modifier = Modifier.fillMaxWidth().onFocusChanged { onFocusChanged(it.isFocused, inputConfig.cents) },
            label = { Text(label) },
            isError = !error.isNullOrEmpty(),
            visualTransformation = if (showCurrency) CurrencyVisualTransformation(currencySymbol = prefix) else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            singleLine = true,
        )
        // Uses the same test as isError, so the message appears exactly when the field is marked
        // as an error.
        if (!error.isNullOrEmpty()) {
            Text(error, Modifier.padding(top = 4.dp), color = Palette.errorRed, fontSize = 12.sp)
        }
    }
}
