/*
 * Renders a card details screen: the card image, a list of card actions and an optional HTML
 * disclaimer below them. CardDetailsView builds two test tags from string resources and passes
 * everything to DataUI, which stacks CardImage, the actions list and BillingAddress in one column.
 * The card's status drives both the image (dimming and a lock icon) and the Status row's switch.
 * Lock requests leave through toggleLockUnlock, where true means "lock", and every other action
 * leaves through onItemClicked. Nothing is remembered between recompositions: all content comes
 * from CardDetailsUiState.
 */
package views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.card.details.ActionUiItem
import app.card.details.CardDetailsUiState
import app.card.details.CardStatus
import app.list.ListItem
import app.list.MenuItem
import app.locals.Palette
import app.locals.TextStyles
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import app.ui.cards.CardAction
import app.ui.cards.CardAction2
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import widgets.text.HtmlText

/**
 * Each test tag is the string resource at tagPrefixRes followed by a fixed suffix resource. The
 * "select" tag ends up on the actions list and the "switch" tag on the card image. The lambdas
 * only forward to the caller's callbacks.
 */
@Composable
fun CardDetailsView(
    tagPrefixRes: Int,
    cardDetails: CardDetailsUiState,
    toggleLockUnlock: (Boolean) -> Unit,
    onItemClicked: (CardAction) -> Unit
) = DataUI(
    cardDetails = cardDetails,
    toggleLockUnlock = { toggleLockUnlock(it) },
    onItemClicked = { debitItemAction -> onItemClicked(debitItemAction) },
    lockFreezeTestTag = stringResource(tagPrefixRes) + stringResource(R.string.pic_lockfreeze_select),
    toggleSwitchTestTag = stringResource(tagPrefixRes) + stringResource(R.string.pic_lockfreeze_switch)
)

/**
 * Centers the card art horizontally. Its content is aligned bottom-start so the masked card number
 * sits in the lower-left corner of the image.
 */
@Composable
private fun CardImage(cardDetails: CardDetailsUiState, testTag: String) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The locked and unlocked branches differ in the dimming, the lock icon and the overlay
        // drawable, so they are kept as separate trees.
        if (cardDetails.cardStatus == CardStatus.Locked) {
            Box(contentAlignment = Alignment.BottomStart) {
                val cardPainter = painterResource(cardDetails.cardImage)
                Image(
                    painter = cardPainter,
                    contentDescription = "",
                    modifier = Modifier
                        .testTag(testTag)
                        .drawWithContent {
                            // The image is drawn first so that the half-transparent black rounded
                            // rect lands on top of it. The rect is sized from the painter's
                            // intrinsic size with 25px corners.
                            drawContent()
                            // Dim the card image while it is locked
                            drawRoundRect(
                                color = Color.Black,
                                size = cardPainter.intrinsicSize,
                                cornerRadius = CornerRadius(25f, 25f),
                                alpha = 0.5f
                            )
                        }
                )
                // With no last four digits the locked card shows no number text. Unlike the
                // unlocked branch, it also gets no card_overlay.
                cardDetails.cardLast4Digits?.let { CardNumberMask(it) }
                // The white-tinted lock icon is pinned to the top-end corner of the card,
                // overriding the Box's bottom-start alignment.
                Image(
                    painter = painterResource(R.drawable.ic_lock),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                        .height(38.dp),
                    colorFilter = ColorFilter.tint(Palette.white)
                )
            }
        } else {
            Box(contentAlignment = Alignment.BottomStart) {
                Image(
                    painter = painterResource(cardDetails.cardImage),
                    contentDescription = "",
                    modifier = Modifier.testTag(testTag)
                )
                // The overlay drawable and the number mask appear only together. An unlocked card
                // with null digits shows the bare image.
                cardDetails.cardLast4Digits?.let {
                    Image(
                        painter = painterResource(R.drawable.card_overlay),
                        contentDescription = "",
                        modifier = Modifier.testTag(testTag)
                    )
                    CardNumberMask(it)
                }
            }
        }
    }
}

@Composable
private fun CardNumberMask(text: String) {
    // The digits are inserted into the card_number_mask format string, so the masked prefix comes
    // from that resource.
    Text(
        text = stringResource(R.string.card_number_mask, text),
        modifier = Modifier.padding(10.dp),
        style = MaterialTheme.typography.h5.copy(color = Color.LightGray, letterSpacing = 1.sp)
    )
}

@Composable
fun BillingAddress(billingAddress: String?) {
    // When the HTML is null, a 24dp spacer stands in for the text's vertical padding, so the list
    // never ends flush against the bottom.
    billingAddress?.let {
        HtmlText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            htmlText = it,
            color = Palette.textBody,
            textSize = 14f,
            textAlign = TextAlign.Start,
            fontResId = R.font.roboto_base,
            testTag = stringResource(R.string.tag_billing_address)
        )
    } ?: Spacer(modifier = Modifier.height(24.dp))
}

@Composable
private fun DataUI(
    cardDetails: CardDetailsUiState,
    toggleLockUnlock: (Boolean) -> Unit,
    onItemClicked: (CardAction) -> Unit,
    lockFreezeTestTag: String,
    toggleSwitchTestTag: String,
) {
    // The order is image, 24dp gap, actions list, then disclaimer.
    Column {
        // The switch tag is applied to the card image here, not to the Switch itself.
        CardImage(cardDetails, toggleSwitchTestTag)
        Spacer(modifier = Modifier.height(24.dp))
        // The list is clipped to 5dp rounded corners. Its rows carry their own white background,
        // so the rounding shows on the first and last rows.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(5.dp))
                .testTag(lockFreezeTestTag)
        ) {
            // Each action is dispatched on its debitItemAction.cardType. Only CardAction2.Status
            // gets the custom lock row; every other type becomes a generic MenuItem.
            itemsIndexed(cardDetails.actions) { index, item ->
                when (item.debitItemAction.cardType) {
                    CardAction2.Status -> {
                        // These values are read once per composition and captured by the click
                        // lambdas below.
                        val isDisabled = cardDetails.isDisabled
                        val isActive = cardDetails.cardStatus == CardStatus.Active
                        // Row tags are made unique per position. For example, list tag T at index
                        // 2 gives "T_2", followed by the row, text or switch suffix resource.
                        val tagPrefix = "${lockFreezeTestTag}_$index"
                        Row(
                            modifier = Modifier
                                .testTag(tagPrefix + stringResource(R.string.tag_status_row))
                                .fillMaxWidth()
                                .background(Palette.white)
                                .clickable {
                                    // An active card gets locked, a locked one unlocked
                                    if (!isDisabled) toggleLockUnlock(isActive)
                                }
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Weight 1 lets the text column take all the width the Switch leaves.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = buildAnnotatedString {
                                        // The title and the status share one annotated string.
                                        // Both switch to the disabled color when the card is
                                        // disabled; otherwise the status span gets its own color.
                                        withStyle(
                                            TextStyles.titleSpan.copy(
                                                color = if (isDisabled) Palette.textDisabled else Palette.textPrimary,
                                                fontSize = 16.sp
                                            )
                                        ) {
                                            append(item.title)
                                        }
                                        withStyle(
                                            TextStyles.statusSpan.copy(
                                                color = if (isDisabled) Palette.textDisabled else Color(cardDetails.cardStatus.labelResId.toULong()),
                                                fontSize = 16.sp
                                            )
                                        ) {
                                            // The space sits inside the status span, so it takes
                                            // the status style rather than the title's.
                                            append(" ")
                                            append(stringResource(cardDetails.cardStatus.statusCode))
                                        }
                                    },
                                    modifier = Modifier.testTag(tagPrefix + stringResource(R.string.tag_status_text))
                                )
                                // The explanatory line appears only while the card is disabled,
                                // beneath the title and status.
                                if (isDisabled) {
                                    Text(
                                        text = stringResource(R.string.card_disabled_message),
                                        color = Palette.textDisabled
                                    )
                                }
                            }
                            // A checked switch means the card is active. Turning it off yields it
                            // = false, so toggleLockUnlock(true), meaning lock. That matches the
                            // row click, which sends isActive. The switch is also disabled when
                            // the card is.
                            Switch(
                                checked = isActive,
                                onCheckedChange = { toggleLockUnlock(!it) },
                                modifier = Modifier
                                    .testTag(tagPrefix + stringResource(R.string.tag_status_switch))
                                    .padding(start = 8.dp),
                                enabled = !isDisabled,
                                colors = SwitchDefaults.colors(
                                    checkedThumbColor = Palette.white.copy(alpha = 0.5f),
                                    checkedTrackColor = Palette.primary,
                                    checkedTrackAlpha = 1f,
                                    disabledCheckedThumbColor = Palette.textDisabled
                                )
                            )
                        }
                    }
                    else -> {
                        // Each generic row is keyed by the list's test tag and identified by its
                        // index.
                        MenuItem(
                            key = lockFreezeTestTag,
                            uiState = ListItem.Item(title = item.title, type = item),
                            id = index,
                            onClick = { menuItem: ListItem.Item ->
                                onItemClicked((menuItem.type as ActionUiItem).debitItemAction)
                            }
                        )
                    }
                }
            }
        }
        // The disclaimer HTML is rendered after the list. A null value yields only the spacer.
        BillingAddress(cardDetails.depositAccountDisclaimerHtml)
    }
}
