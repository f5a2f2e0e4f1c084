package app.ui.amount

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.core.common.TextSource
import app.icon.EditText
import app.icon.IconSpec
import app.input.filter.TextFilter
import app.locals.Palette
import app.money.format.CurrencyVisualTransformation
import app.support.stringResource
import okhttp3.internal.toLongOrDefault

/**
 * Digit-only amount field that reports its text as a Long; with a null onValueChange, edits report
 * nothing.
 */
@Composable
fun RegularAmountEditText(modifier: Modifier = Modifier,
                          hint:TextSource,
                          supportingText: String?,
                          testKey:String,
                          icon: IconSpec = IconSpec.DefaultIcon(),
                          placeholder: String? = null,
                          keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.d()),
                          enabled: Boolean = true,
                          maxLines: Int = 64,
                          textColor: Long = Palette.textColor,
                          onValueChange: ((Long) -> Unit)? = null) {

    // Only digits are accepted; the entered text is reported as a Long (0 if it can't be parsed)
    val filters = arrayListOf<TextFilter>(TextFilter.DigitsFilter)
    // The prefix goes to the transformation rather than into the text, so the digits filter and
    // the parse only see digits.
    val prefix = stringResource(id = R.string.amount_currency_prefix)

    // The caller's other keyboard options are kept, but their keyboardType is always replaced.
    val keyboardConfig = keyboardOptions.copy(keyboardType = KeyboardType.e())

    // An empty field reports 0. So does a digit run above Long.MAX_VALUE, since the parse fails.
    EditText(modifier = modifier,
        testKey = testKey,
        hint = hint,
        inputTransformation = CurrencyVisualTransformation(prefix = prefix),
        keyboardOptions = keyboardConfig,
        minLines = 1,
        maxLines = maxLines,
        icon = icon,
        placeholder = placeholder,
        supportingText = supportingText,
        textColor = textColor,
        enabled = enabled,
        filters = filters,
        onValueChange = { onValueChange?.invoke((it).toLongOrDefault(0L)) })

}
