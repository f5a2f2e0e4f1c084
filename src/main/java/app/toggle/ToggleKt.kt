/*
 * Draws a segmented toggle: a row of equally weighted text items over a background indicator that
 * slides to the selected item. The row reports its measured size in dp, which sets each slot's
 * width. The saved selected index sets the indicator's target x inside a LaunchedEffect, which
 * also reports the selection through onSelect. An animated float then slides the indicator to that
 * x, and each item's text color animates too.
 */
package app.toggle

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.support.StringResources.textUnitResource as fontSizeResource
import app.support.modifyIf
import kotlin.math.roundToInt
import com.belrano.app.R

@Composable
fun Toggle(
    items: List<ToggleItem>,
    enabled: Boolean = true,
    initialIndex: Int = 0,
    colors: ToggleColorScheme = ToggleColorScheme(),
    onSelect: (ToggleItem, Int) -> Unit,
) {
    // Fewer than two items throws IllegalArgumentException before any state is created.
    require(items.size > 1) { "Toggle items list must contain at least two items" }
    val force = LocalDensity.current
    // Size of the item row, in dp
    val sizeState = remember {
        // Starts at zero, so the indicator has no size until the row is first measured.
        mutableStateOf(Size(0f, 0f))
    }
    val offsetState = remember {
        mutableStateOf(Offset(0f,0f))
    }
    // Target for the indicator's animated position; only its x, in dp, is read.
    val offsetValueState = remember {
        mutableStateOf(Offset(0f,0f))
    }
    val itemsState = rememberSaveable {
        // An out-of-range initial index is clamped: 5 with three items becomes 2, and -1 becomes
        // 0.
        mutableIntStateOf(initialIndex.coerceIn(0, items.size - 1))
    }

    // Width of each slot in dp. For example, a 300dp row with three items gives 100dp.
    val elementWidth = sizeState.value.width / items.size
    // When disabled, the selected text keeps the unselected color, though the indicator still
    // marks it.
    val selectedTextColor = if (enabled) colors.selectedText else colors.unSelectedText
    val unselectedTextColor = colors.unSelectedText
    // Reruns on every index or size change, so onSelect also fires for the initial index and again
    // after measurement, not only on clicks. Index 2 with 100dp slots targets x = 200.
    LaunchedEffect(key1 = itemsState.intValue, key2 = sizeState.value) {
        val soffset: Float = itemsState.intValue * elementWidth
        onSelect(items[itemsState.intValue], itemsState.intValue)
        offsetValueState.value =
            offsetState.value.copy(x = soffset)
    }
    // Animates x in dp over 200ms; the offset lambda below multiplies it by density and rounds to
    // pixels.
    val offsetX by animateFloatAsState(
        targetValue = offsetValueState.value.x,
        animationSpec = tween(durationMillis = 200),
        label = ""
    )

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(5.dp))
            .background(colors.unSelectedBackground)
            .fillMaxWidth()
            .border(1.dp, colors.unSelectedBackground, RoundedCornerShape(5.dp))
    ) {
        // Sliding indicator behind the selected item
        Box(
            modifier = Modifier
                .size(DpSize(elementWidth.dp, sizeState.value.height.dp))
                .offset { IntOffset((offsetX * force.density).roundToInt(), 0) }
                .background(colors.selectedBackground)
        )
        // Drawn after the indicator and given zIndex 1, so the text sits above it.
        Row(
            modifier = Modifier
                .onGloballyPositioned { constraints ->
                    offsetState.value = Offset(constraints.positionInParent().x, constraints.positionInParent().y)
                    // onGloballyPositioned comes before padding, so the measured height includes
                    // the 8dp vertical padding and the indicator covers it. Pixel sizes are
                    // converted to dp values here.
                    sizeState.value = Size(
                        with(force) { constraints.size.width.toDp() }.value,
                        with(force) { constraints.size.height.toDp() }.value
                    )
                }
                .padding(vertical = 8.dp)
                .zIndex(1f)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each item has weight 1 in a full-width row, so every slot matches elementWidth.
            items.forEachIndexed { index, item ->
                val textColor by animateColorAsState(
                    targetValue = if (itemsState.intValue == index) selectedTextColor else unselectedTextColor,
                    animationSpec = tween(durationMillis = 250),
                    label = ""
                )

                Text(
                    text = item.text,
                    modifier = Modifier
                        .testTag(item.testKey?.let { stringResource(it) } ?: "")
                        .modifyIf(enabled) {
                            // No ripple is shown. A new index retriggers the LaunchedEffect, but
                            // tapping the selected item leaves the value unchanged, so onSelect is
                            // not called again.
                            clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                itemsState.intValue = index
                            }
                        }
                        .weight(1f),
                    color = textColor,
                    fontSize = fontSizeResource(R.dimen.text_size_large),
                    textAlign = TextAlign.Center
                )

            }
        }
    }
}
