/*
 * A Compose field for entering a currency amount, built on the shared EditText. It forces a number
 * keyboard and a digits-only filter, and draws a currency prefix through a visual transformation.
 * Each edit is passed to the caller as a Long. supportingText becomes the helper text, and the
 * icon choice selects the trailing icon.
 */
package app.ui.amount

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.core.common.TextSource
import app.icon.EditText
import app.icon.IconSpec
import app.input.filter.TextFilter
import app.locals.Palette
import app.money.format.CurrencyVisualTransformation
import androidx.compose.ui.res.stringResource
import com.belrano.app.R
import app.widgets.input.TrailingIcon
import okhttp3.internal.toLongOrDefault

@Composable
fun RegularAmountEditText(modifier: Modifier = Modifier,
                          hint:TextSource,
                          supportingText: String?,
                          testKey:String,
                          icon: IconSpec = IconSpec.DefaultIcon(),
                          placeholder: String? = null,
                          keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                          enabled: Boolean = true,
                          maxLines: Int = 64,
                          textColor: Color = Palette.textColor,
                          onValueChange: ((Long) -> Unit)? = null) {

    // Only digits are accepted; the entered text is reported as a Long (0 if it can't be parsed)
    val filters = arrayListOf<TextFilter>(TextFilter.DigitsFilter)
    // Because CurrencyVisualTransformation draws the prefix only on screen, the symbol never
    // enters the text that gets parsed.
    val prefix = stringResource(id = R.string.amount_currency_prefix)

    // The copy keeps the caller's imeAction and other options, but the keyboard type is always
    // replaced with Number.
    val keyboardConfig = keyboardOptions.copy(keyboardType = KeyboardType.Number)

    EditText(modifier = modifier,
        tag = testKey,
        label = hint,
        visualTransformation = CurrencyVisualTransformation(currencySymbol = prefix),
        keyboardOptions = keyboardConfig,
        maxLines = maxLines,
        trailingIcon = when (icon) {
            is IconSpec.CustomIcon -> TrailingIcon.Custom(icon.icon)
            is IconSpec.DefaultIcon -> TrailingIcon.Clear()
        },
        helperText = supportingText,
        enabled = enabled,
        filters = filters,
        onValueChange = { onValueChange?.invoke((it).toLongOrDefault(0L)) })

}
