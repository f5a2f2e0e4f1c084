/*
 * Shows one payment link's details: its amount, title, optional description, active status and
 * gross sale, with share and delete buttons. PaymentLinkDetailsPage collects the presenter's page
 * state and button state, shows a loader while loading, and otherwise passes the loaded details
 * and presenter method references down to Content. Content lays out the card and the two bottom
 * buttons, and LinkDetailsCard draws the fields plus the status chip and switch. The UI keeps no
 * state of its own, so every change, including the switch position, appears only after the
 * presenter emits a new state.
 */
package app.paymentlinks.details

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.core.common.AsyncState
import app.core.common.ofResource
import app.locals.Palette
import app.util.isNotNullOrEmpty
import app.ui.base.basePage
import app.widgets.button.ButtonState
import app.widgets.button.drawPrimaryButton as PrimaryButton
import app.widgets.button.SecondaryButton
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import widgets.center
import belrano.widgets.loading.BVLoader as PageLoader
import app.support.setTestKey
import app.widgets.statuschip.StatusChip
import widgets.text.Text
import ui.paymentlink.LinkStatusUi as LinkStatus
import ui.paymentlink.PaymentLinkDetailsUiState

@Composable
fun PaymentLinkDetailsPage(presenter: PaymentLinkContract) {
    // Each emission from the presenter's state recomposes the page. The when below branches on the
    // collected snapshot.
    val asyncState by presenter.state.collectAsState()
    // This button state goes only to the delete button. The share button is drawn without any
    // state.
    val buttonState by presenter.loadingFlow.collectAsState()

    basePage(presenter = presenter) {
        // Binding to a local val lets the branches read one consistent snapshot of the delegated
        // property.
        when (val state = asyncState) {
            is AsyncState.Loading -> center { PageLoader(modifier = Modifier.setTestKey(R.string.testTag_paymentLinkDetails_loader)) }

            else -> {
                // Any non-loading state without data leaves the page body empty inside basePage.
                state.data?.let {
                    // Presenter methods are passed as function references, so Content and the card
                    // never hold the presenter itself.
                    Content(
                        uiState = it,
                        buttonState = buttonState,
                        onStatusChange = presenter::applyActiveState,
                        onDeleteClick = presenter::onDismiss,
                        onShareClick = presenter::onRetry
                    )
                }
            }
        }
    }
}

@Composable
private fun Content(
    uiState: PaymentLinkDetailsUiState,
    buttonState: ButtonState,
    onStatusChange: (Boolean) -> Unit,
    onDeleteClick: () -> Unit,
    onShareClick: () -> Unit
) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(color = Palette.background)
        .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        LinkDetailsCard(
            uiState = uiState,
            onStatusChange = onStatusChange,
        )

        // The weighted spacer takes up all remaining height in the full-size column, pushing the
        // two buttons to the bottom whatever the card's height.
        Spacer(modifier = Modifier.weight(1f))

        PrimaryButton(
            testTag = stringResource(R.string.testTag_paymentLinkDetails_shareButton),
            text = ofResource(R.string.paymentLinks_share),
            onClick = onShareClick
        )

        // Padding on an empty Spacer adds to its size on both sides. 8.dp all round gives a 16.dp
        // gap between the buttons.
        Spacer(modifier = Modifier.padding(8.dp))

        SecondaryButton(
            testKey = stringResource(R.string.testTag_paymentLinkDetails_deleteButton),
            text = ofResource(R.string.paymentLinks_delete),
            state = buttonState,
            borderWidth = 0.dp,
            textColor = Palette.errorText,
            onClick = onDeleteClick
        )
    }
}

@Composable
private fun LinkDetailsCard(
    uiState: PaymentLinkDetailsUiState,
    onStatusChange: (Boolean) -> Unit
) {
    // The card wraps its content height, so a hidden description shrinks it instead of leaving
    // blank space.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = Palette.cardBackground, shape = RoundedCornerShape(16.dp))
            .padding(16.dp),
    ) {
        Text(text = stringResource(R.string.paymentLinks_amount),
             testTag = stringResource(R.string.testTag_paymentLinkDetails_amountLabel),
             color = Palette.secondaryText,
             fontWeight = FontWeight.W600
        )
        Text(text = uiState.amount,
             testTag = stringResource(R.string.testTag_paymentLinkDetails_amountValue),
             color = Palette.primaryText,
             fontWeight = FontWeight.W600
        )

        // A Spacer with 12.dp top padding only is 12.dp tall, which sets the gap between field
        // groups.
        Spacer(modifier = Modifier.padding(top = 12.dp))

        Text(text = stringResource(R.string.paymentLinks_title),
             testTag = stringResource(R.string.testTag_paymentLinkDetails_titleLabel),
             color = Palette.secondaryText,
             fontWeight = FontWeight.W600
        )
        Text(text = uiState.title,
             testTag = stringResource(R.string.testTag_paymentLinkDetails_titleValue),
             color = Palette.primaryText,
        )

        Spacer(modifier = Modifier.padding(top = 12.dp))

        val description = uiState.description
        // The label, value and trailing spacer sit inside the same check. A null or empty
        // description removes the whole group and keeps the 12.dp spacing to the status section
        // unchanged.
        if (description.isNotNullOrEmpty()) {
            Text(text = stringResource(R.string.paymentLinks_description),
                 testTag = stringResource(R.string.testTag_paymentLinkDetails_descriptionLabel),
                 color = Palette.secondaryText,
                 fontWeight = FontWeight.W600
            )
            Text(
                text = description,
                testTag = stringResource(R.string.testTag_paymentLinkDetails_descriptionValue),
                color = Palette.primaryText,
                lineHeight = 22.sp
            )

            Spacer(modifier = Modifier.padding(top = 12.dp))
        }

        Text(text = stringResource(R.string.paymentLinks_status),
             testTag = stringResource(R.string.testTag_paymentLinkDetails_statusLabel),
             color = Palette.secondaryText,
             fontWeight = FontWeight.W600
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chip and loader cross-fade whenever uiState.status changes, for example from
            // Loading to Status once the presenter finishes a toggle.
            AnimatedContent(
                targetState = uiState.status,
                transitionSpec = { fadeIn() togetherWith fadeOut() }
            ) { status ->
                when (status) {
                    is LinkStatus.Status -> StatusChip(testTag = stringResource(R.string.testTag_paymentLinkDetails_statusChip),
                                                       statusChipItem = status.statusChip()
                    )

                    is LinkStatus.Loading -> {
                        // The inline loader is 22.dp, sized to fit the row beside the switch
                        // rather than the full-page loader.
                        PageLoader(modifier = Modifier.padding(start = 16.dp), loaderSize = 22.dp)
                    }

                    else -> Unit
                }
            }

            // The switch is controlled by uiState.toggle, not by status. Tapping only calls
            // onStatusChange with the requested value, and the thumb moves when the presenter
            // emits a state with the new toggle.
            Switch(
                checked = uiState.toggle,
                onCheckedChange = onStatusChange,
                modifier = Modifier.testTag(stringResource(R.string.testTag_paymentLinkDetails_statusSwitch)),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Palette.cardBackground,
                    checkedTrackColor = Palette.accent,
                    checkedTrackAlpha = 1f
                )
            )
        }

        // Vertical padding of 20.dp on each side separates the link fields from the gross sale
        // figures below.
        Divider(modifier = Modifier.padding(vertical = 20.dp), color = Palette.divider)


        Text(text = stringResource(R.string.transactions_grossSale),
             testTag = stringResource(R.string.testTag_paymentLinkDetails_grossSaleLabel),
             color = Palette.secondaryText,
             fontWeight = FontWeight.W600
        )

        // The gross sale is shown as the preformatted string from the UI state, with no formatting
        // done here.
        Text(text = uiState.grossSale,
             testTag = stringResource(R.string.testTag_paymentLinkDetails_grossSaleValue),
             color = Palette.primaryText,
        )
    }
}
