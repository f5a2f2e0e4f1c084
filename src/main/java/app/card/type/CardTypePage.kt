/*
 * Renders a card-type selection screen driven by a DialogPresenter. The presenter's flow is
 * collected as Compose state, and each emission recomposes the page with its title, current
 * selection, required flag and icons. User actions go back only through presenter method
 * references, so the page keeps no state of its own. The layout stacks an explanation block, two
 * radio rows for physical and virtual cards, and a full-width button at the bottom.
 */
package app.card.type

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.core.common.ofResource
import app.dialog2.DialogPresenter
import app.locals.Palette
import app.locals.TextStyles
import app.support.setTestKey
import app.support.StringResources.textUnitResource as textSizeResource
import app.ui.base.basePage
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.button.PrimaryRadioButton
import app.widgets.button.ProgressButton
import app.widgets.listItemView
import widgets.text.TitleText as titleText

@Composable
fun CardTypePage(presenter: DialogPresenter) {
    // collectAsState subscribes while this composable is in composition, and reading .value below
    // makes the content recompose on every new emission.
    val uiState = presenter.flow.collectAsState()
    basePage(presenter, false) {
        Column {
            val pageState = uiState.value
            // Tapping the explanation text calls the presenter's onClosed, which is the only
            // handler this page passes for it.
            ExplanationSection(pageState.explanationSectionTitle, presenter::onClosed)

            Spacer(Modifier.height(24.dp))

            // The selection callback and flags pass straight through. The section never changes
            // the selection itself; it only shows what the presenter emits next.
            CardTypeSection(pageState.selectedCardMaterial, presenter::selectItemKind, pageState.showCardSelectionRequired, pageState.physicalCardIcon, pageState.virtualCardIcon)

            // Weight 1 takes all height left in the column, which pushes the button to the bottom
            // when the column has bounded height.
            Spacer(Modifier.weight(1f))

            BottomButton(presenter::refresh)
        }
    }
}

@Composable
private fun ExplanationSection(title: String, onLearnMore: () -> Unit) {
    val fullExplanationText = stringResource(R.string.e_socialActions_sav_card_full_explanation_part1)
    val learnMore = stringResource(R.string.e_socialActions_sav_card_full_explanation_part2)
    Column {
        titleText(
            modifier = Modifier.setTestKey(R.string.card_type_title_tag),
            text = title,
            fontSize = textSizeResource(R.dimen.text_size_medium),
            color = Palette.titleText(),
            textAlign = TextAlign.Start
        )

        Spacer(Modifier.height(8.dp))

        // A tap anywhere on the text opens the learn-more flow
        ClickableText(
            text = buildAnnotatedString {
                // Both parts share one paragraph, so they flow together with an 18sp line height.
                // The appended space keeps the title-styled learn-more words apart from the
                // explanation.
                withStyle(style = ParagraphStyle(lineHeight = 18.sp)) {
                    withStyle(TextStyles.caption.copy(color = Palette.textPrimary(), fontSize = 14.sp)) {
                        append(fullExplanationText)
                    }
                    append(" ")
                    withStyle(style = TextStyles.title) {
                        append(learnMore)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
                .setTestKey(R.string.card_type_button_tag),
            onClick = {
                onLearnMore()
            }
        )
    }
}

/**
 * A null selection leaves both radios off. With isRequired true, every unselected radio takes the
 * error colour. For example, nothing chosen plus required paints both radios red until the user
 * picks one and the presenter emits the new selection.
 */
@Composable
fun CardTypeSection(selected: ItemKind?, onSelect: (ItemKind) -> Unit = {}, isRequired: Boolean = false, physicalCardIcon: Int? = null, virtualCardIcon: Int? = null) {
    titleText(
        modifier = Modifier.setTestKey(R.string.card_type_subtitle_tag),
        text = stringResource(R.string.e_socialActions_sav_card_options_header),
        fontSize = textSizeResource(R.dimen.text_size_medium),
        color = Palette.textPrimary()
    )

    Spacer(Modifier.height(8.dp))

    // The first row rounds only its top corners and the second only its bottom ones, so the two
    // rows read as one rounded block. A null icon id leaves a row without a leading icon.
    listItemView(
        key = "card_type_0",
        text = TextSpec.TitleText(stringResource(R.string.e_socialActions_sav_card_physical_card),
            subtitle = stringResource(R.string.e_socialActions_sav_card_card_subtitle), subtitleColor = Palette.textSecondary()),
        leadingAccessory = physicalCardIcon?.let { ListItemAccessory.Resource(it) },
        trailingAccessory = ListItemAccessory.ComposableView { TrailingView(selected == ItemKind.Physical, isRequired, 0) },
        suffixIndex = 0,
        padding = PaddingValues(16.dp),
        modifier = Modifier.clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp)),
        onClick = {
            onSelect(ItemKind.Physical)
        }
    )

    listItemView(
        key = "card_type_1",
        text = TextSpec.TitleText(stringResource(R.string.e_socialActions_sav_card_virtual_card),
            subtitle = stringResource(R.string.e_socialActions_sav_card_virtual_card_subtitle), subtitleColor = Palette.textSecondary()),
        leadingAccessory = virtualCardIcon?.let { ListItemAccessory.Resource(it) },
        trailingAccessory = ListItemAccessory.ComposableView { TrailingView(selected == ItemKind.Virtual, isRequired, 1) },
        suffixIndex = 1,
        padding = PaddingValues(16.dp),
        modifier = Modifier.clip(RoundedCornerShape(bottomStart = 5.dp, bottomEnd = 5.dp)),
        onClick = {
            onSelect(ItemKind.Virtual)
        }
    )
}

/**
 * columnIndex is formatted into the accessibility string used as the test key, giving row 0 and
 * row 1 distinct keys.
 */
@Composable
private fun TrailingView(
    selected: Boolean,
    isRequired: Boolean,
    columnIndex: Int
) {
    PrimaryRadioButton(
        selected = selected,
        testKey = stringResource(R.string.e_gifts_social_accessibility_listItemRadioButton_a11yLabel, columnIndex),
        colors = RadioButtonDefaults.colors(
            selectedColor = Palette.primary(),
            unselectedColor = if (isRequired) Palette.error() else Palette.secondaryText(),
        ),
    )
}

@Composable
private fun BottomButton(onClick: () -> Unit) {
    // The wrapping lambda calls the passed reference, which here is the presenter's refresh, on
    // each press.
    ProgressButton(
        modifier = Modifier.fillMaxWidth(),
        text = ofResource(R.string.e_socialActions_sav_card_button),
        onClick = { onClick() },
    )
}
