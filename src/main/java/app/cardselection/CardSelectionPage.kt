/*
 * Renders a card selection screen from the state that a presenter publishes, and sends every user
 * action back to that presenter. The page keeps no selection of its own. A tap on a card row is
 * forwarded as a CardType value, and checkmarks, enabled rows, the Next button and the Skip button
 * are all read back from the collected state. The screen stacks four parts top to bottom: a
 * clickable subtitle, a debit section that is always shown, a credit section shown only when the
 * state supplies one, and the bottom buttons. CardSection works out per-row flags and rounded
 * corners before delegating each row to CardSelectionItem.
 */
package app.cardselection

import com.belrano.app.R
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import session.SessionHandle as CardSelectionPresenter
import app.creditcard3.CardIssueType
import app.models.CardType as CardTypeEntity
import androidx.compose.foundation.layout.statusBarsPadding
import app.core.common.ofResource
import app.locals.Palette
import app.locals.TextStyles as AppTypography
import app.ui.base.basePage
import app.util.isNotNullOrEmpty
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.button.ButtonState.Disabled
import app.widgets.button.ButtonState.IdleState
import app.widgets.button.ProgressButton as progressButton
import app.widgets.listItemView
import ui.appbar.ClickAction
import ui.appbar.TitleAppBar as AppTopBar
import widgets.InsetScaffoldNested
import app.support.setTestKey as testTag

/**
 * Screen entry point; its only input is the presenter, which supplies both the state and the
 * callbacks.
 */
@Composable
fun CardSelectionPage(presenter: CardSelectionPresenter) {
    // Subscribes to the presenter's state flow, so each new state value recomposes the whole page.
    val uiState by presenter.state.collectAsState()

    // Wraps the page content in the shared base page and passes the presenter and a false flag
    // through unchanged.
    basePage(
        presenter,
        false,
        content = {
            InsetScaffoldNested(
                modifier = Modifier.statusBarsPadding().fillMaxSize(),
                topBar = {
                    AppTopBar(
                        title = ofResource(R.string.card_selection_title),
                        testKeyResId = R.string.debitCardSelection_mainTitle,
                        action = ClickAction.BackAction(
                            onClick = { presenter.onBack() }
                        )
                    )
                },
                contentPadding = PaddingValues(dimensionResource(id = R.dimen.extra_large))
            ) {

                Column {

                    // Any tap on the subtitle paragraph goes to onLearnMoreClick, not only a tap
                    // on its linked part.
                    PageSubtitle(uiState.pageSubtitle, presenter::onLearnMoreClick)

                    Spacer(Modifier.height(24.dp))

                    // The debit section is the only one given an issue count, and that count
                    // decides which of its rows are enabled.
                    CardSection(
                        uiState.debitCardSection.header,
                        uiState.debitCardSection.title,
                        uiState.debitCardSection.subtitle,
                        uiState.debitCardSection.secondarySubtitle,
                        uiState.selectedCards,
                        uiState.debitCardSection.cardIcons,
                        uiState.debitCardSection.debitCardIssueCount,
                        presenter::onEvent
                    )

                    Spacer(Modifier.height(16.dp))

                    val creditCardSection = uiState.creditCardSection
                    // Reads the credit section into a local val so the null check smart-casts it;
                    // if the state has no credit section, nothing is drawn here.
                    if (creditCardSection != null) {
                        CardSection(
                            creditCardSection.header,
                            creditCardSection.title,
                            creditCardSection.subtitle,
                            creditCardSection.secondarySubtitle,
                            uiState.selectedCards,
                            creditCardSection.cardIcons,
                            sendEvent = presenter::onEvent
                        )
                    }

                    // A weighted spacer inside the Column takes all leftover height, which pins
                    // the buttons to the bottom of the screen.
                    Spacer(Modifier.weight(1f))

                    BottomButtons(
                        onNextClick = presenter::onNextClick,
                        onSkipClick = presenter::onSkipClick,
                        nextButtonEnabled = uiState.nextButtonEnabled, // controls Next CTA
                        skipHidden = uiState.hideSkipButton // conditionally show/hide Skip
                    )
                }
            }
        }
    )
}

/**
 * Draws one card category: a label and description for the category, an optional header, a title,
 * an optional subtitle, and then two rows, physical at index 0 and virtual at index 1.
 */
@Composable
private fun CardSection(
    cardsOfTypes: CardIssueType,
    header: String? = null,
    title: String,
    subTitle: String? = null,
    selectedCards: Set<CardTypeEntity>,
    cardIcons: CardIcons,
    debitCardIssueCount: Int? = null,
    sendEvent: (CardTypeEntity) -> Unit
) {
    // Each when over the issue type is exhaustive, so adding a new issue type breaks compilation
    // until every label mapping is updated.
    val selectionTitle = when (cardsOfTypes) {
        CardIssueType.DEBIT -> stringResource(id = R.string.debitCardSelection_selectDebitCardLabel)
        CardIssueType.CREDIT -> stringResource(id = R.string.debitCardSelection_selectCreditCardLabel)
    }

    val description = when (cardsOfTypes) {
        CardIssueType.DEBIT -> stringResource(id = R.string.debitCardSelection_selectDebitCardDescription)
        CardIssueType.CREDIT -> stringResource(id = R.string.debitCardSelection_selectCreditCardDescription)
    }

    // Section Title
    titleText(
        text = description,
        title = selectionTitle,
        fontSize = 14.sp,
        color = Palette.secondaryText()
    )


    Spacer(modifier = Modifier.height(4.dp))

    // The header row and the spacer after it only appear when the header is neither null nor
    // empty.
    if (header.isNotNullOrEmpty()) {
        // Header
        titleText(
            text = stringResource(id = R.string.debitCardSelection_headerLabel),
            title = header,
            fontSize = 13.sp,
            color = Palette.secondaryText()
        )

        Spacer(modifier = Modifier.height(4.dp))
    }

    // The label above the title comes from a different string resource for debit and for credit.
    val titleLabel = when (cardsOfTypes) {
        CardIssueType.DEBIT -> stringResource(id = R.string.debitCardSelection_selectDebitCardSubtitle)
        CardIssueType.CREDIT -> stringResource(id = R.string.debitCardSelection_selectCreditCardTitle)
    }


    // Title
    subtitleText(
        subtitle = titleLabel,
        text = title
    )

    // The subtitle row is skipped entirely when the subtitle is null or empty, and no spacer is
    // added for it.
    if (subTitle.isNotNullOrEmpty()) {
        // Subtitle
        subtitleText(
            subtitle = stringResource(id = R.string.debitCardSelection_subHeaderLabel),
            text = subTitle,
            fontSize = 12.sp,
            color = Palette.secondaryText()
        )
    }

    Spacer(modifier = Modifier.height(16.dp))

    // Decide which debit card items are enabled; with one card issued,
    // each type is enabled only while the other type is selected
    var showPhysicalDebitCard = false
    var showVirtualDebitCard = false
    // The debit row flags are only computed for the debit section; in the credit section both stay
    // false.
    if (cardsOfTypes == CardIssueType.DEBIT) {
        // An issue count of 0 enables both debit rows; a null count, or any count other than 0 or
        // 1, leaves both rows disabled.
        if (debitCardIssueCount != null && debitCardIssueCount == 0) {
            showVirtualDebitCard = true
            showPhysicalDebitCard = true
        } else if (debitCardIssueCount != null && debitCardIssueCount == 1) {
            // With a count of 1 and selectedCards {DEBIT_PHYSICAL}, this makes virtual true and
            // physical false, so only the unselected type's row is enabled.
            showVirtualDebitCard = selectedCards.contains(CardTypeEntity.DEBIT_PHYSICAL)
            showPhysicalDebitCard = selectedCards.contains(CardTypeEntity.DEBIT_VIRTUAL)
        }
    }

    // Since && binds tighter than ||, selected is true only when this section's own physical
    // entity is in the set; for example, a debit section with {CREDIT_PHYSICAL} shows this row
    // unchecked.
    CardSelectionItem(
        title = stringResource(id = R.string.debitCardSelection_physicalCardLabel),
        iconId = cardIcons.physicalCardIcon,
        selected = (cardsOfTypes == CardIssueType.DEBIT && selectedCards.contains(CardTypeEntity.DEBIT_PHYSICAL) || cardsOfTypes == CardIssueType.CREDIT && selectedCards.contains(
            CardTypeEntity.CREDIT_PHYSICAL
        )),
        onClick = {
            val actionType = if (cardsOfTypes == CardIssueType.DEBIT) {
                CardTypeEntity.DEBIT_PHYSICAL
            } else {
                CardTypeEntity.CREDIT_PHYSICAL
            }
            sendEvent(actionType)
        },
        index = 0,
        enabled = showPhysicalDebitCard,
        actionType = if (cardsOfTypes == CardIssueType.DEBIT) {
            CardTypeEntity.DEBIT_PHYSICAL
        } else {
            CardTypeEntity.CREDIT_PHYSICAL
        }
    )

    // This mirrors the physical row, using the VIRTUAL entities; the tapped entity and the
    // actionType used for test tags always match the section's type.
    CardSelectionItem(
        title = stringResource(id = R.string.debitCardSelection_virtualCardLabel),
        iconId = cardIcons.virtualCardIcon,
        selected = (cardsOfTypes == CardIssueType.DEBIT &&
                selectedCards.contains(CardTypeEntity.DEBIT_VIRTUAL) || cardsOfTypes == CardIssueType.CREDIT &&
                selectedCards.contains(CardTypeEntity.CREDIT_VIRTUAL)),
        onClick = {
            val actionType = if (cardsOfTypes == CardIssueType.DEBIT) {
                CardTypeEntity.DEBIT_VIRTUAL
            } else {
                CardTypeEntity.CREDIT_VIRTUAL
            }
            sendEvent(actionType)
        },
        index = 1,
        enabled = showVirtualDebitCard,
        actionType = if (cardsOfTypes == CardIssueType.DEBIT) {
            CardTypeEntity.DEBIT_VIRTUAL
        } else {
            CardTypeEntity.CREDIT_VIRTUAL
        }
    )
}

/**
 * Draws one selectable row, with its outer corners rounded according to where it sits in a list of
 * lastIndex rows.
 */
@Composable
private fun CardSelectionItem(
    title: String,
    iconId: Int? = null,
    selected: Boolean,
    onClick: () -> Unit,
    index: Int = 0,
    lastIndex: Int = 2,
    enabled: Boolean,
    actionType: CardTypeEntity
) {
    var itemModifier: Modifier = Modifier
    // Round the outer corners based on position
    itemModifier = when {
        // The single-row case is checked first, so a lone row gets all four corners rounded rather
        // than only its top ones.
        lastIndex == 1 -> itemModifier.clip(RoundedCornerShape(5.dp))
        index == 0 -> itemModifier.clip(
            RoundedCornerShape(
                topStart = 5.dp,
                topEnd = 5.dp
            )
        )

        // With the default lastIndex of 2, index 1 matches here (1 == 2 - 1), so the virtual row
        // gets its bottom corners rounded and the physical row its top ones.
        index == lastIndex - 1 -> itemModifier.clip(
            RoundedCornerShape(
                bottomEnd = 5.dp,
                bottomStart = 5.dp
            )
        )

        else -> itemModifier
    }

    // The row's key comes from a per-entity string resource; the when is exhaustive over all four
    // card types.
    val testTag = when (actionType) {
        CardTypeEntity.CREDIT_PHYSICAL -> {
            stringResource(R.string.credit_physical)
        }

        CardTypeEntity.CREDIT_VIRTUAL -> {
            stringResource(R.string.credit_virtual)
        }

        CardTypeEntity.DEBIT_PHYSICAL -> {
            stringResource(R.string.debit_physical)
        }

        CardTypeEntity.DEBIT_VIRTUAL -> {
            stringResource(R.string.debit_virtual)
        }

    }
    // The leading icon is shown only when an icon resource id was given.
    listItemView(
        modifier = itemModifier.fillMaxWidth(),
        key = testTag,
        text = TextSpec.TitleText(title),
        leadingAccessory = iconId?.let { ListItemAccessory.Resource(it) },
        trailingAccessory = ListItemAccessory.ComposableView {
            Spacer(Modifier.width(Dp(6f)))
            // The tick image and its blank placeholder share this 21dp size, so toggling the
            // selection does not shift the row's layout.
            val iconSize = Dp(21f)
            if (selected) {
                Image(
                    painter = painterResource(id = R.drawable.checkbox_checked),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize)
                        .testTag(
                            when (actionType) {
                                // The checkmark carries its own per-entity test tag, separate from
                                // the row key, so a test can check the tick on its own.
                                CardTypeEntity.DEBIT_PHYSICAL -> {
                                    stringResource(R.string.debit_physical_tick)
                                }

                                CardTypeEntity.DEBIT_VIRTUAL -> {
                                    stringResource(R.string.debit_virtual_tick)
                                }

                                CardTypeEntity.CREDIT_PHYSICAL -> {
                                    stringResource(R.string.credit_physical_tick)
                                }

                                CardTypeEntity.CREDIT_VIRTUAL -> {
                                    stringResource(R.string.credit_virtual_tick)
                                }

                            }
                        )
                )
            } else {
                // When the row is unselected, an empty box of the same width keeps the space
                // reserved.
                Spacer(Modifier.width(iconSize))
            }
        },
        padding = PaddingValues(16.dp),
        disabled = enabled,
        onClick = onClick
    )

}

/**
 * Shows the page subtitle in secondary colour at 14sp, then a space and the add-later text in link
 * style, all as one paragraph with an 18sp line height.
 */
@Composable
private fun PageSubtitle(pageSubtitle: String, onLearnMoreClick: () -> Unit) {
    Column {
        Spacer(Modifier.height(Dp(8f)))
        // The tap offset that ClickableText passes to onClick is ignored, so a tap on either text
        // span calls onLearnMoreClick.
        ClickableText(
            text = buildAnnotatedString {
                val addLaterText = stringResource(id = R.string.debitCardSelection_addLater)
                withStyle(ParagraphStyle(lineHeight = 18.sp)) {
                    withStyle(
                        AppTypography.body.copy(
                            color = Palette.secondaryText(),
                            fontSize = 14.sp
                        )
                    ) {
                        append(pageSubtitle)
                    }
                    append(" ")
                    withStyle(AppTypography.link) {
                        append(addLaterText)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().testTag(R.string.card_selection_identifier),
            onClick = { onLearnMoreClick() }
        )
    }
}

/**
 * Lays out the Next button and, unless it is hidden, the Skip button below it, both at full width.
 */
@Composable
private fun BottomButtons(
    onNextClick: () -> Unit,
    onSkipClick: () -> Unit,
    nextButtonEnabled: Boolean,
    skipHidden: Boolean
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Next button is shown in IdleState when nextButtonEnabled is true and Disabled
        // otherwise.
        progressButton(
            modifier = Modifier.fillMaxWidth(),
            text = ofResource(R.string.cta_next),
            state = if (nextButtonEnabled) IdleState else Disabled,
            testTag = stringResource(R.string.card_selection_next_cta),
            onClick = onNextClick,
        )
        // When Skip is shown, it sits 8dp below Next and is styled with white text on the
        // secondary button background.
        if (!skipHidden) {
            Spacer(Modifier.height(Dp(8f)))
            progressButton(
                modifier = Modifier.fillMaxWidth(),
                text = ofResource(R.string.cta_not_now),
                testTag = stringResource(R.string.card_selection_skip_cta),
                onClick = onSkipClick,
                textColor = Color.White,
                backgroundColor = Palette.secondaryButton()
            )
        }
    }
}
