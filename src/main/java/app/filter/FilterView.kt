/*
 * Draws a horizontal filter bar: an optional clear button built from the selected state, then a
 * scrollable row of bordered chips, one per item. The clear button calls onClear, and each chip
 * reports its own id through onItemClick. Each chip's test tags come from its testKey string
 * resource.
 */
package app.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.Palette
import app.support.modifyIf
import app.support.setTestKey
import androidx.compose.ui.platform.testTag
import app.support.resourceString
import com.belrano.app.R
import app.support.throttleClickable

/**
 * Builds one chip as a 32dp-high row with a rounded 4dp border, holding a 16dp icon and a small
 * medium-weight title, both tinted with the palette content color.
 */
@Composable
private fun FilterItemView(item: FilterItemUiState, onItemClick: ((id: String) -> Unit)? = null) {
    Row(
        modifier = Modifier
            .border(1.dp, Palette.borderColor, RoundedCornerShape(4.dp))
            .setTestKey(item.testKey)
            .height(32.dp)
            .background(Color.Transparent, RoundedCornerShape(4.dp))
            .modifyIf(onItemClick != null) {
                throttleClickable {
                    // The safe call is still needed because the lambda refers to the nullable
                    // parameter directly.
                    onItemClick?.invoke(item.id)
                }
            }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // Test tags combine the item's test key with a per-element suffix
        Icon(
            painter = painterResource(item.icon),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .testTag(stringResource(item.testKey) + R.id.icon.resourceString()),
            tint = Palette.contentColor
        )
        // Puts a fixed 4dp gap between the icon and the title.
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            item.title, modifier = Modifier.testTag(stringResource(item.testKey) + R.id.text.resourceString()),
            color = Palette.contentColor,
            style = MaterialTheme.typography.body2.copy(fontSize = 12.sp, fontWeight = FontWeight.Medium)
        )
    }
}

/**
 * Takes an optional selected state that adds a clear button, the chips to show, and optional
 * callbacks for clearing and for chip clicks.
 */
@Composable
fun FilterView(
    modifier: Modifier = Modifier,
    selected: FilterButtonUiState? = null,
    filterItems: List<FilterItemUiState>,
    onClear : (()->Unit)? = null,
    onItemClick: ((id: String) -> Unit)? = null
) {
   Row(modifier = modifier.wrapContentWidth(), verticalAlignment = Alignment.CenterVertically){
        // The clear button and its trailing spacer are inside this let block, so with no selection
        // the chips start at the left edge.
        selected?.let { source->
            IconButton(
                modifier = Modifier.size(24.dp).setTestKey(source.textRes),
                onClick = {
                    onClear?.invoke()
                },
                ){
                // An Unspecified tint leaves the icon resource's own colors unchanged.
                Icon(
                    painter = painterResource(source.iconRes),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
        }

        // A weight of 1f gives the chip row the width left after the clear button, and the row
        // scrolls when the chips do not fit.
        LazyRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Every chip gets the same onItemClick callback and passes its own id when clicked.
            items(filterItems) { item ->
                FilterItemView(item, onItemClick)
            }
        }
    }
}
