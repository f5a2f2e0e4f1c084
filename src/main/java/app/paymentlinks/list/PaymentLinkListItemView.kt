/*
 * Draws one payment link row, with the title and a "Created" date subtitle on the left and the
 * amount stacked above a status chip on the right. Tapping the row reports the item's id, not its
 * index, to the caller. The caller decides through showDivider whether a divider follows the row,
 * for example to leave it off after the last item.
 */
package app.paymentlinks.list

import com.belrano.app.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.Palette
import app.widgets.ListItemAccessory
import app.widgets.listItemView
import app.widgets.TextSpec
import app.widgets.statuschip.StatusChip
import widgets.text.Text

@Composable
fun PaymentLinkListItemView(
    item: PaymentLinkListItemUiState,
    index: Int,
    showDivider: Boolean,
    onClickItem: (String) -> Unit,
) {
    // The index suffix keeps test keys distinct when rows share a base key. For example, key
    // "link" at index 2 gives "link_2", and the amount tag is then "link_2" followed by the amount
    // test string.
    val testKey = item.testKey + "_$index"

    // The click modifier is on the outer column, so taps on the padding and on the divider also
    // open the item.
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable { onClickItem(item.id) },
    ) {
        listItemView(
            key = testKey,
            modifier = Modifier.padding(
                vertical = 16.dp,
                horizontal = 16.dp,
            ),
            text = TextSpec.TitleText(
                text = item.title,
                fontSize = 16.sp,
                subtitle = "Created " + item.date,
                subtitleFontSize = 16.sp,
            ),
            trailingAccessory = ListItemAccessory.ComposableView {
                // End alignment right-aligns the amount and the chip with each other, with 8dp
                // between them.
                Column(
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.spacedBy(
                        space = 8.dp,
                    ),
                    content = {
                        Text(
                            fontSize = 16.sp,
                            text = item.amount,
                            testTag = testKey + stringResource(R.string.test_payment_links_list_amount),
                        )
                        StatusChip(
                            testTag = testKey + stringResource(R.string.test_payment_links_list_status),
                            statusChipItem = item.status,
                        )
                    },
                )
            },
        )

        // The divider sits inside the clickable column, below the padded row content.
        if (showDivider) {
            Divider(
                color = Palette.dividerColor(),
            )
        }
    }
}
