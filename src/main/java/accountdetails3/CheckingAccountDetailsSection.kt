/*
 * Shows a checking account's details as an expandable section titled from the UI state, with one
 * row for the account number and one for the routing number. The public composable builds a
 * test-tag prefix from the caller's prefix and optional index, sets up the expandable wrapper, and
 * then emits two private list items. Each list item shows a label, a bold value and a copy icon.
 * Tapping the icon sends a copy item holding that row's value to the caller's callback, so the
 * screen decides what copying does.
 */
package accountdetails3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.checking.AccountType
import app.checking.CheckingAccountCopyItem
import app.checking.CheckingAccountItemUiState
import app.core.common.ofString
import app.locals.Palette
import app.support.clickableRipple
import app.support.painter as painterRes
import app.support.string as stringRes
import app.support.setTestKey as testTag
import app.widgets.expandable.Position
import com.belrano.app.widgets.expandable.ExpandableBehavior
import com.belrano.app.widgets.expandable.ExpandableState
import com.belrano.app.widgets.expandable.ExpandableView as ExpandableContainer
import com.belrano.app.R
import widgets.text.TextSemi14Pt

/**
 * The index is optional; when it is given, it keeps the tags of several sections on one screen
 * apart.
 */
@Composable
fun CheckingAccountDetailsSection(
    modifier: Modifier = Modifier,
    data: CheckingAccountItemUiState,
    onCopyClicked: (CheckingAccountCopyItem) -> Unit,
    index: Int?,
    testKeyPrefix: String = ""
) {
    // This shadows the parameter with a tag suffix: index 3 gives "_3" and null gives an empty
    // string, so an unindexed section's tags are just the prefix plus the key.
    val index = index?.let { "_$it" }.orEmpty()
    // This is the tag for the expandable wrapper; for example, prefix "home" and index 3 give
    // "home_3" followed by the resolved key string.
    val expandableContainerTestTag = testKeyPrefix + index +
            stringRes(R.string.checking_account_expandable_key)

    // The collapsed and expanded header text both come from the same title, so the header text is
    // the same in either state.
    val collapsedContent = data.title.ofString()
    val expandedContent = data.title.ofString()
    // The section starts collapsed, declaring one item with none shown while collapsed; the slot
    // id is the bare testKeyPrefix, not the indexed tag.
    val expandableBehavior = ExpandableBehavior(
        testKey = expandableContainerTestTag,
        collapsedText = collapsedContent,
        expandedText = expandedContent,
        slotId = testKeyPrefix,
        direction = Position.Top,
        collapsedItemCount = 0,
        numItems = 1,
        expandableState = ExpandableState.Collapsed
    )

    ExpandableContainer(behavior = expandableBehavior) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // First row shows the account number, second the routing number.
            repeat(2) { position ->
                val (label, value, testTag) = when (position) {
                    // Each branch supplies string resource ids for the label and the tag suffix
                    // plus the raw value; the ids are resolved to strings only when passed to the
                    // list item below.
                    0 -> Triple(
                        R.string.combined_account,
                        data.accountNumber,
                        R.string.account_text
                    )

                    else -> Triple(
                        R.string.combined_routing,
                        data.routingNumber,
                        R.string.routing_number_text
                    )
                }
                // The row's tag prefix adds a row-specific suffix, so the account and routing rows
                // get distinct tags for their copy button, label and value.
                CheckingAccountListItem(
                    tagPrefix = testKeyPrefix + index + stringRes(testTag),
                    label = stringRes(label),
                    value = value,
                    onCopyClicked = onCopyClicked
                )
            }
        }
    }
}

/**
 * Material's ListItem is experimental, which is why the opt-in is needed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CheckingAccountListItem(
    modifier: Modifier = Modifier,
    tagPrefix: String,
    label: String,
    value: String,
    onCopyClicked: (CheckingAccountCopyItem) -> Unit
) {
    // The copy icon sits in the trailing slot with a null contentDescription; its click builds a
    // copy item from AccountType.ACCOUNT and the value shown in this row.
    ListItem(
        modifier = modifier,
        trailing = {
            Image(
                painter = painterRes(R.drawable.ic_copy),
                contentDescription = null,
                modifier = Modifier
                    .testTag(tagPrefix + stringRes(R.string.onboarding_start_add_account_copy_button))
                    .clickableRipple(onClick = {
                        onCopyClicked(CheckingAccountCopyItem(AccountType.ACCOUNT, value))
                    }),
                colorFilter = ColorFilter.tint(Palette.iconTint())
            )
        }
    ) {
        // SpaceBetween together with the fixed spacer keeps the label and the value at least 8 dp
        // apart.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label and value tags share tagPrefix and differ only in their final key suffix.
            TextSemi14Pt(
                text = label,
                modifier = Modifier.testTag(tagPrefix + stringRes(R.string.account_label_text)),
                color = Palette.textColor()
            )
            Spacer(Modifier.width(8.dp))
            // The value text uses body1 with the palette text color and bold weight applied on
            // top.
            Text(
                text = value,
                modifier = Modifier.testTag(tagPrefix + stringRes(R.string.account_number)),
                style = MaterialTheme.typography.body1
                    .copy(color = Palette.textColor(), fontWeight = FontWeight.Bold)
            )
        }
    }
}
