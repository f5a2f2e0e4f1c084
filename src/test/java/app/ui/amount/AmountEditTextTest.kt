/*
 * Renders AmountEditText with Compose's test rule under Robolectric, types digits into its field,
 * and checks both the text shown and the value passed to onTextChange. The callback writes into a
 * local var, so the var holds the last amount reported.
 */
package app.ui.amount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The international payment's amount, typed as its digits, shows as an amount in the page's currency. */
@RunWith(RobolectricTestRunner::class)
class AmountEditTextTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun typedCentsShowAsAnAmountInThePagesCurrency() {
        var cents = 0L
        compose.setContent {
            AmountEditText(
                description = "Amount", placeHolderText = 0.0, placeholderTextId = 0, fontSize = 40.sp,
                positionOfCurrency = Arrangement.Start, currencySymbol = "GBP", currencySymbolFontSize = 16.sp,
                onTextChange = { cents = it }, errorMessage = null, isDarkTheme = false,
            )
        }
        // hasSetTextAction finds the editable node without relying on its label or placeholder.
        compose.onNode(hasSetTextAction()).performTextInput("50000")
        // The five typed digits show as 500.00, so they are read as cents, and the GBP code is
        // shown as the £ symbol.
        compose.onNodeWithText("£500.00").assertExists()
        // The callback receives the raw cents, 50 000, not the formatted 500.00.
        assertEquals(50_000L, cents)
    }
}
