/*
 * Builds a lambda that, when invoked on a LazyListScope, adds one title item and then one item per
 * card in the given list. Each card item gets a background and clip with a shape chosen by its
 * position, so the cards render as one block with rounded outer corners. A tap on an enabled card
 * passes that card's slug to onClick; the caller must invoke the returned lambda inside a lazy
 * list to add any items.
 */
package app.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.cardlist.CardListItemUiState
import app.locals.Palette
import app.support.StringResources
import app.support.dimen
import widgets.text.TitleText

fun cardTypeListView(
    title: String,
    titleTestKey: String,
    creditCards: List<CardListItemUiState>,
    listTestKey: String,
    onClick: (String) -> Unit
): LazyListScope.() -> Unit =
    {
        item {
            TitleText(
                modifier = Modifier.padding(bottom = dimen(R.dimen.smallSpace)),
                testTag = titleTestKey,
                text = title,
                color = Palette.titleColor,
                textAlign = TextAlign.Start,
                fontSize = StringResources.textUnitResource(R.dimen.titleTextSize)
            )
        }
        itemsIndexed(creditCards) { index, item ->
            val cornerRadius = 8.dp
            // Only the outer corners of the group are rounded
            val borderShape = when {
                // The single-card case is checked first; otherwise the index == 0 branch would
                // match and round only the top corners.
                creditCards.size == 1 -> RoundedCornerShape(cornerRadius)
                index == 0 -> RoundedCornerShape(
                    topStart = cornerRadius,
                    topEnd = cornerRadius
                )
                // With three cards, index 0 gets the top corners, index 1 stays square and index 2
                // gets the bottom corners.
                index == creditCards.lastIndex -> RoundedCornerShape(
                    bottomEnd = cornerRadius,
                    bottomStart = cornerRadius
                )
                else -> RoundedCornerShape(0.dp)
            }
            // Background and clip use the same shape, and clip comes before clickable, so the
            // ripple stays inside the rounded corners; when item.enable is false the click is
            // disabled and onClick is never called.
            CardListItemView(
                modifier = Modifier.background(
                    Palette.backgroundColor,
                    shape = borderShape
                )
                    .clip(borderShape)
                    .clickable(enabled = item.enable) { onClick(item.slug) },
                key = listTestKey,
                index = index,
                item = item
            )
        }
    }
