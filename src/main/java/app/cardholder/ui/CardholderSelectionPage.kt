/*
 * Renders a cardholder selection screen from the presenter's events flow, cast to a StateFlow of
 * CardholderSelectionUiState. While pageLoading is true it shows only a Loader. Otherwise it
 * stacks an optional account picker, explanation text, the user list with an optional footer, and
 * a bottom button. The private composables hold no state of their own: each reads the values
 * passed down from the collected state, and user actions go back only through the presenter method
 * references handed to them as lambdas.
 */
package app.cardholder.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.TextSource
import app.core.common.ofResource
import app.profile.dialog.ProfileView
import app.support.setTestKey
import androidx.compose.ui.res.stringResource
import com.belrano.app.R
import kotlinx.coroutines.flow.StateFlow
import app.ui.base.basePage
import app.util.isNotNullOrEmpty
import widgets.text.TitleText as AppText
import app.widgets.ListPicker
import app.widgets.SelectorState
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import app.widgets.button.PrimaryRadioButton
import app.widgets.button.ProgressButton
import loading.Loader
import app.locals.Palette
import app.locals.TextStyles
import app.support.StringResources
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

@Composable
fun CardholderSelectionPage(presenter: ProfileView) {
    @Suppress("UNCHECKED_CAST")
    val uiState = (presenter.events as StateFlow<CardholderSelectionUiState>).collectAsState()
    basePage(
        presenter = presenter,
        false
    ) {
        // While loading, none of the sections below are composed, so the button and list are
        // absent rather than disabled.
        if (uiState.value.pageLoading) Loader()
        else {
            Column {
                AccountSection(uiState.value.account)
                ExplanationSection(
                    onClick = presenter::dismiss
                )
                Spacer(
                    modifier = Modifier
                        .height(24.dp)
                )
                // Tapping a row passes that row's userId to presenter::showError; the radio marks
                // come only from selectedUserId in the next state the flow emits.
                CardholderSection(
                    selectedUserId = uiState.value.selectedUserId,
                    users = uiState.value.users,
                    onUserSelect = presenter::showError,
                    isShowUserSelectionRequired = uiState.value.showUserSelectionRequired,
                    footerText = uiState.value.footerText
                )
                // The weighted spacer takes whatever height the column has left, so the button is
                // placed after it at the column's end.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                BottomButton(onCTAClick = presenter::goBack)
            }
        }
    }
}

@Composable
private fun BottomButton(onCTAClick: () -> Unit) {
    // The test tag comes from a string resource, and the click simply invokes the passed callback.
    ProgressButton(
        modifier = Modifier.fillMaxWidth(),
        testTag = stringResource(R.string.user_selection_next_hint),
        text = ofResource(R.string.user_selection_text),
        onClick = { onCTAClick() }
    )
}

@Composable
private fun CardholderSection(
    selectedUserId: String?,
    users: List<UserSelectionItem>,
    onUserSelect: (String) -> Unit,
    isShowUserSelectionRequired: Boolean,
    footerText: String?
) {
    AppText(
        modifier = Modifier.setTestKey(R.string.T0399_UserSelection_Method_PageTitle),
        text = stringResource(R.string.active_users),
        color = Palette.textSecondary(),
        fontSize = StringResources.textUnitResource(R.dimen.subtitle1_header_text_size)
    )

    Spacer(
        modifier = Modifier
            .height(8.dp)
    )

    LazyColumn {
        // The row's index decides its shape: with three users, index 0 gets top corners, index 2
        // gets bottom corners and index 1 stays square.
        itemsIndexed(users) { index, item ->
            listItemView(
                // Only the first and last rows get rounded corners
                modifier = when (index) {
                    0 -> Modifier.clip(
                        RoundedCornerShape(
                            topStart = 5.dp,
                            topEnd = 5.dp
                        )
                    )

                    // With a single user, index 0 also equals users.size - 1, but the first branch
                    // wins, so only the top corners are rounded.
                    users.size - 1 -> Modifier.clip(
                        RoundedCornerShape(
                            bottomStart = 5.dp,
                            bottomEnd = 5.dp,
                        )
                    )

                    else -> Modifier
                },
                key = stringResource(R.string.full_name),
                text = if (item.isEligible)
                    TextSpec.TitleText(
                        text = item.name
                    )
                else
                    TextSpec.TitleText(
                        text = item.name,
                        textColor = Palette.textDisabled(),
                        subtitleColor = Palette.textDisabled(),
                        subtitle = item.eligibilityMessage ?: ""
                    ),
                trailingAccessory = ListItemAccessory.ComposableView(
                    content = {
                        if (item.isEligible) TrailingView(
                            isSelected = selectedUserId == item.userId,
                            index = index,
                            isShowUserSelectionRequired = isShowUserSelectionRequired
                        )
                    }
                ),
                suffixIndex = index,
                padding = PaddingValues(16.dp),
                backgroundColor = Palette.backgroundColor(),
                onClick = if (item.isEligible) {
                    { onUserSelect(item.userId) }
                } else {
                    // Ineligible rows get no click handler and an empty trailing accessory, so
                    // they show no radio button and cannot be selected; a null eligibilityMessage
                    // leaves their subtitle empty.
                    null
                }
            )
        }
    }
    // The spacer and footer appear only for a non-empty footer; orEmpty below just turns the
    // nullable parameter into a String.
    if (footerText.isNotNullOrEmpty()) {
        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        AppText(
            modifier = Modifier
                .setTestKey(R.string.users_selection_footer_text),
            text = footerText.orEmpty(),
            color = Palette.textSecondary(),
            fontSize = StringResources.textUnitResource(R.dimen.subtitle1_header_text_size)
        )
    }
}

@Composable
private fun TrailingView(
    isSelected: Boolean,
    index: Int,
    isShowUserSelectionRequired: Boolean = false
) {
    // The colors are passed by position as selected then unselected, so when the
    // selection-required flag is set, every unselected eligible radio ring switches from the
    // secondary text color to the error color.
    PrimaryRadioButton(
        selected = isSelected,
        testKey = stringResource(R.string.user_selection_radio_a11y, index),
        colors = RadioButtonDefaults.colors(
            Palette.primary(),
            if (isShowUserSelectionRequired) Palette.error()
            else Palette.secondaryText()
        )
    )
}

@Composable
private fun AccountSection(account: BottomSheetItem?) {
    // A null account composes nothing here, including the 24dp spacer, so the explanation then
    // starts at the top of the column.
    account?.let { item ->
        ListPicker(
            selectionMode = SelectorState.NoSelection.SingleItemState(bottomSheetItem = item),
            key = stringResource(R.string.done_action),
            label = TextSource.TextStr(
                stringResource(R.string.account_label)
            ),
            startPadding = 0.dp,
        )

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )
    }
}

@Composable
private fun ExplanationSection(onClick: () -> Unit) {
    val headerLabel = stringResource(R.string.user_selection_header_label)
    val explanationText = stringResource(R.string.user_selection_explanation_text)
    // The whole annotated string is one click target; the offset that ClickableText supplies is
    // ignored, and any tap calls onClick.
    ClickableText(
        modifier = Modifier.fillMaxWidth().setTestKey(R.string.T0400_UserSelection_MethodShowInfoClicked),
        text = buildAnnotatedString {
            withStyle(ParagraphStyle(lineHeight = 18.sp)) {
                withStyle(TextStyles.bodyBold.copy(color = Palette.textSecondary(), fontSize = 14.sp)) {
                    append(headerLabel)
                }

                // The space sits inside the same paragraph style, so the bold header and the body
                // text run on together with the shared 18sp line height.
                append(" ")

                withStyle(TextStyles.body) {
                    append(explanationText)
                }
            }
        },
        onClick = { onClick() }
    )
}
