package payment.status

import androidx.compose.ui.graphics.Color as I_2
import androidx.annotation.StringRes
import androidx.compose.ui.text.font.FontWeight as A_2

/**
 * One labelled detail row; testKey is a view id resource, title a string resource.
 */
data class PaymentStatusField(
    val testKey: Int,
    @StringRes val title: Int,
    val value: String,
    val textColor: I_2,
    val textFontWeight: A_2
)
