/*
 * Gathers ready-made composable lambdas that show the payment status screen with fixed sample
 * data, a padded divider row and a loading indicator. buttonLambda reuses statusDetailsLambda as
 * its Surface content, so any change to that sample page also changes what buttonLambda draws.
 */
package app.paymentstatus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.R
import app.locals.Palette
import app.ui.listitem.ListItem
import app.widgets.statuschip.StatusChipItem
import payment.status.PaymentStatusField
import payment.status.PaymentStatusUIData
import typography.TextWeight
import widgets.loading.LoadingIndicator

object PaymentStatusComposables {
    // Fixed sample content for the status details page
    val statusDetailsLambda = @Composable {
        // Both fields use the same placeholder texts and key and differ only in value color and
        // weight; the two steps differ in completion and in whether a background color is set.
        val data = PaymentStatusUIData(
            StatusChipItem.Label("Positive"),
            listOf(
                PaymentStatusField(
                    R.string.data_placeholder,
                    R.string.data_placeholder,
                    key = "Value",
                    valueColor = Palette.primaryText(),
                    valueFontWeight = TextWeight.regular(),
                ),
                PaymentStatusField(
                    R.string.data_placeholder,
                    R.string.data_placeholder,
                    key = "Value",
                    valueColor = Palette.secondaryText(),
                    valueFontWeight = TextWeight.medium(),
                )
            ),
            listOf(
                ListItem.Step(
                    id = 0,
                    isComplete = true,
                    title = "Bla 1",
                    body = "Bla 2",
                    backgroundColor = Palette.accent(),
                    borderColor = Palette.border()
                ),
                ListItem.Step(
                    id = 1,
                    isComplete = false,
                    title = "Bla 3",
                    body = "Bla 4",
                    backgroundColor = null,
                    borderColor = Palette.border()
                )
            )
        )
        PageDataContent(
            pageTitle = "",
            data = data
        )
    }

    /**
     * Background comes before padding in the chain, so the background color fills the padded area
     * around the divider as well.
     */
    val itemLayoutLambda: @Composable LazyItemScope.() -> Unit = {
        Divider(
            modifier = Modifier
                .background(Palette.background())
                .padding(horizontal = 16.dp, vertical = 32.dp)
        )
    }

    /**
     * Takes no receiver, unlike itemLayoutLambda, so it fits where a plain composable slot is
     * expected.
     */
    val loadingIndicatorLambda: @Composable () -> Unit = {
        LoadingIndicator()
    }

    /**
     * statusDetailsLambda takes no parameters, which lets it fill Surface's content slot directly.
     */
    val buttonLambda: @Composable () -> Unit = {
        Surface(
            color = Palette.surface(),
            content = statusDetailsLambda
        )
    }
}
