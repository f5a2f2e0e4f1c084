/*
 * Renders one transaction row as a full-width column: a list item with title, subtitle and a
 * trailing colored amount, followed by a check-images link only when the action is
 * ViewCheckImages. The column reacts to taps only when the action is clickable. Test tags built
 * from key, index and resource strings tell each row's pieces apart.
 */
package app.transaction

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrano.app.R
import app.locals.Palette
import androidx.compose.ui.res.dimensionResource
import app.support.StringResources.textUnitResource as fontSizeResource
import app.support.modifyIf
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import app.support.throttleClickable
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView

@Composable
fun TransactionListItem(modifier: Modifier = Modifier, item: TransactionItemUiState, index: Int, paddingValues: PaddingValues) {
    // Appending the index keeps tags distinct when keys repeat; for example, key "tx9" at index 3
    // gives "tx9_3", the prefix for the amount and check-images tags.
    val keyIndexed = item.key + "_" + index
    // Padding follows the click modifier in the chain, so the padded area also responds to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .modifyIf(item.clickableAction.isClickable) {
                // This handler is added only when isClickable holds, which is false only for None;
                // a tap runs the action's lambda through throttleClickable.
                throttleClickable {
                    item.clickableAction.action()
                }
            }
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The amount sits in the trailing slot in the item's color; title, subtitle and amount all
        // use 14sp.
        listItemView(
            trailingAccessory = ListItemAccessory.ComposableView {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    widgets.text.Text(
                        text = item.amount,
                        modifier = Modifier.testTag("${keyIndexed}${stringResource(R.string.numberInfo)}"),
                        color = item.colorAmountText,
                        fontSize = 14.sp
                    )
                }
            },
            suffixIndex = index,
            text = TextSpec.TitleText(
                text = item.title,
                fontSize = 14.sp,
                subtitle = item.subtitle,
                subtitleFontSize = 14.sp
            ),
            key = item.key,
        )
        // MoreInfo rows stay clickable but show no link. The link has no click handler of its own,
        // so a tap on it reaches the column's action.
        if (item.clickableAction is ClickAction.ViewCheckImages) {
            ViewCheckImagesButton(keyIndexed)
        }
    }
}

@Composable
private fun ViewCheckImagesButton(keyIndexed: String) {
    // The image tag extends this key by appending picture_id.
    val testTagKey = "${keyIndexed}${stringResource(R.string.viewCheckImages_id)}"
    // Inside the Column, this fixed-size spacer adds a vertical gap above the link.
    Spacer(modifier = Modifier.size(dimensionResource(R.dimen.spacer_size_12)))
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.view_check_images_text),
            modifier = Modifier
                .padding(end = 3.dp, bottom = 3.dp)
                .testTag(testTagKey),
            color = Palette.textPrimary(),
            fontSize = fontSizeResource(R.dimen.dpFontSize14),
            fontWeight = FontWeight.Medium
        )
        // The icon sits right of the text, and the text's 3dp end padding keeps the two apart.
        Image(
            painter = painterResource(id = R.drawable.ic_view_check),
            contentDescription = "",
            modifier = Modifier
                .testTag("${testTagKey}${stringResource(R.string.picture_id)}")
        )
    }
}
