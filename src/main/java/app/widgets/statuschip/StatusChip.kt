/*
 * Draws a small rounded label for a StatusChipItem, taking the text, text color and background
 * color from the item. A dashed outline is added only when the item has an icon color.
 */
package app.widgets.statuschip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.dashedBorder
import androidx.compose.ui.platform.testTag

@Composable
fun StatusChip(testTag: String, statusChipItem: StatusChipItem) {

    // Only items with an icon color get a dashed border
    val dashedBorderModifier = statusChipItem.iconColor?.let {
        Modifier.dashedBorder(
            color = it,
            shape = RoundedCornerShape(4.dp),
            strokeWidth = 1.dp,
            dashLength = 2.dp,
            gapLength = 4.dp
        )
    } ?: Modifier

    // The border modifier comes first so it wraps the background, and both use the same 4dp corner
    // radius so their edges line up.
    val chipModifier = dashedBorderModifier
        .background(
            statusChipItem.backgroundColor,
            shape = RoundedCornerShape(4.dp)
        )
        .padding(
            top = 2.dp,
            bottom = 5.dp
        )
        .padding(horizontal = 5.dp)


    Box(
        modifier = chipModifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            statusChipItem.text,
            modifier = Modifier.testTag(testTag),
            color = statusChipItem.textColor,
            style = MaterialTheme.typography.body1.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold)
        )
    }


}
