/*
 * Describes one payment detail row: a test id, a title string resource, preformatted value text,
 * and its colour and weight.
 */
package payment.status

import androidx.compose.ui.graphics.Color
import androidx.annotation.StringRes
import androidx.compose.ui.text.font.FontWeight

data class PaymentStatusField(
    val testKey: Int,
    @StringRes val title: Int,
    val value: String,
    val textColor: Color,
    val textFontWeight: FontWeight
)
