/*
 * Builds the create-payment-link form from four presenter flows and sends each field's edits back
 * through a presenter setter; the button calls refresh and the back action calls pop. The flow
 * names don't match what they carry: sessionState feeds the title, pendingItems the amount,
 * recentItems the description and history the button state.
 */
package app.session

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.core.common.ofResource
import app.icon.EditText
import app.input.filter.TextFilter
import app.money.format.CurrencyVisualTransformation
import app.ui.base.basePage
import app.widgets.button.ProgressButton
import ui.appbar.ClickAction
import ui.appbar.TitleAppBarWithTestKey
import widgets.InsetScaffold

/**
 * Create a payment link: title, amount in cents and an optional description.
 */
@Composable
fun CreatePaymentLinkPage(presenter: SessionController) {
    // The input field is untyped, so the title is cast to String? below; errorMessage gives the
    // field's error text.
    val title by presenter.sessionState.collectAsState()
    // input must hold a Long, the amount in cents, because the cast below throws
    // ClassCastException for any other non-null type.
    val amount by presenter.pendingItems.collectAsState()
    val description by presenter.recentItems.collectAsState()
    val buttonState by presenter.history.collectAsState()

    basePage(presenter) {
        InsetScaffold(
            modifier = Modifier.navigationBarsPadding().fillMaxSize(),
            topBar = {
                TitleAppBarWithTestKey(
                    title = ofResource(R.string.create_payment_link_title),
                    testKey = stringResource(R.string.create_payment_link_title),
                    action = ClickAction.BackAction { presenter.pop() },
                )
            }
        ) {
            // imePadding adds the keyboard's height as padding, so the bottom button stays above
            // the keyboard while typing.
            Column(modifier = Modifier.imePadding().fillMaxSize().padding(16.dp)) {
                // The title is capped at 100 characters, and every edit goes straight to setLabel.
                EditText(
                    tag = stringResource(R.string.testTag_createPaymentLink_title),
                    label = ofResource(R.string.paymentLinks_title),
                    text = title.input as String?,
                    errorText = title.errorMessage,
                    maxLength = 100,
                    onValueChange = presenter::setLabel,
                )
                Spacer(Modifier.height(16.dp))
                // Only digits get through the filter, and the text is parsed to a Long before it
                // reaches the presenter. Typing 1250 passes 1250L to setTimestamp; clearing the
                // field makes toLongOrNull return null, which the boxed parameter accepts. The
                // dollar sign is added only by the visual transformation.
                EditText(
                    tag = stringResource(R.string.testTag_createPaymentLink_amount),
                    label = ofResource(R.string.paymentLinks_amount),
                    text = (amount.input as Long?)?.toString(),
                    errorText = amount.errorMessage,
                    filters = arrayListOf(TextFilter.DigitsFilter),
                    visualTransformation = CurrencyVisualTransformation("$"),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    onValueChange = { presenter.setTimestamp(it.toLongOrNull()) },
                )
                Spacer(Modifier.height(16.dp))
                // The description may span 4 visible lines and up to 255 characters; it has no
                // error text.
                EditText(
                    tag = stringResource(R.string.testTag_createPaymentLink_description),
                    label = ofResource(R.string.paymentLinks_description),
                    text = description,
                    maxLines = 4,
                    maxLength = 255,
                    onValueChange = presenter::setSessionName,
                )
                // The weighted spacer takes all leftover height, which pushes the button to the
                // bottom of the column.
                Spacer(Modifier.weight(1f))
                // The button's look, such as loading or idle, comes from history, and a click
                // submits the form through refresh.
                ProgressButton(
                    testTag = stringResource(R.string.testTag_createPaymentLink_button),
                    text = ofResource(R.string.create_payment_link_button),
                    state = buttonState,
                    onClick = presenter::refresh,
                )
            }
        }
    }
}
