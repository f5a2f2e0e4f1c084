/*
 * Shows content in a box whose height animates between the content's full measured height and a
 * share of it covering only the collapsed items. A hidden SubcomposeLayout measures the tallest
 * child in pixels, and nextHeight turns that into a target height. animateDpAsState animates
 * toward the target, and a LaunchedEffect copies each frame into contentHeight, which sizes a
 * clipped Box. ExpandableTitle draws the clickable header with a rotating arrow and reports the
 * current state back so ExpandableView can flip it.
 */
package com.belrano.app.widgets.expandable

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belrano.app.R
import app.core.common.TextSource
import app.core.common.getText
import app.locals.Palette
import widgets.text.Text
import app.widgets.expandable.ExpandableViewComposables
import app.widgets.expandable.Position

/**
 * Stores only the Dp's float value and wraps it in a new MutableState on restore.
 */
private val dpStateSaver = Saver<MutableState<Dp>, Float>(
    save = { state -> state.value.value },
    restore =  { value -> mutableStateOf(value.dp) }
)

@Composable
private fun ExpandableTitle(
    testKey: String,
    text: TextSource,
    expanded: Boolean,
    addDividerTitle: Boolean,
    direction: Position,
    onClick: (expanded: Boolean) -> Unit
) {
    // The first angle is for expanded and the second for collapsed: with the button on top they
    // are 90 and -90 degrees, and the bottom position swaps them.
    val (tOpen, tClose) = if (direction == Position.Top) 90f to -90f else -90f to 90f
    val infiniteTransition = animateFloatAsState(
        targetValue = if (expanded) tOpen else tClose,
        label = ""
    )

    val iconLambda = ExpandableViewComposables.iconLambda

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The element goes above the row when the button sits below the content, and below it
        // otherwise, so it always lies between the header and the content.
        if (addDividerTitle && direction == Position.Bottom) {
            iconLambda()
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick(expanded) }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fades between the old and new labels whenever the text source changes, such as on
            // each toggle.
            Crossfade(targetState = text, label = "") {
                Text(
                    it.getText(),
                    testTag = testKey + stringResource(R.string.suffix_show_more)
                )
            }

            Icon(
                painter = painterResource(R.drawable.arrow_down),
                contentDescription = "",
                modifier = Modifier.rotate(infiniteTransition.value),
                tint = Palette.iconTint()
            )
        }

        if (addDividerTitle && direction == Position.Top) {
            iconLambda()
        }
    }
}

/**
 * An item that can be expanded or collapsed, showing only part of its content while collapsed.
 *
 * @param behavior Supplies the texts, item counts, button position and initial state.
 * @param modifier Applied to the column that holds the content and the expand button.
 * @param content The items of the view.
 */
@Composable
fun ExpandableView(
    behavior: ExpandableBehavior,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val direction = behavior.direction

    // Seeded once from behavior and restored after recreation; later changes to
    // behavior.expandableState are ignored because no key is given.
    var expandableState by rememberSaveable {
        mutableStateOf(behavior.expandableState)
    }

    // This is the height applied to the clipped box; it starts at zero, so nothing shows until
    // measuring and animation have run.
    var contentHeight by rememberSaveable(saver = dpStateSaver) {
        mutableStateOf(0.dp)
    }

    // Set to true when an animation finishes and to false on each click; while true, height
    // changes from re-measuring jump at once instead of animating.
    var isMeasuring by rememberSaveable { mutableStateOf(false) }

    // Not saved, so it is zero after recreation until the next layout pass.
    var maxChildHeight by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current

    val collapsedCount = behavior.collapsedItemCount
    val numItems = behavior.numItems

    // Only decides whether the extra element is drawn; the header row is shown in every case.
    val hasExpandableButton = behavior.addDividerTitle && collapsedCount > 0

    val isExpanded = expandableState is ExpandableState.Expanded

    // The label names the action, so the collapsed state shows behavior.expandedText.
    val expandButtonText = when (expandableState) {
        is ExpandableState.Collapsed -> { // Collapsed
            behavior.expandedText
        }
        is ExpandableState.Expanded -> {  // Expanded
            behavior.collapsedText
        }
    }

    // Reads the current state each time, so the effect below sees the latest values
    fun nextHeight(): Dp = if (expandableState is ExpandableState.Expanded) {
        with(density) { maxChildHeight.toDp() }
    } else {
        // Integer division runs first, so the remainder is dropped: 250 px, 4 items and 3
        // collapsed gives 250 / 4 = 62, then 62 * 3 = 186 px. A numItems of zero gives a
        // height of zero.
        with(density) { (if (numItems > 0) maxChildHeight / numItems * collapsedCount else 0).toDp() }
    }

    val animationDuration = 300
    // The target is recomputed on each recomposition, so a new maxChildHeight or a toggle starts a
    // new 300 ms animation.
    val animatedHeight by animateDpAsState(
        targetValue = nextHeight(),
        animationSpec = tween(
            durationMillis = animationDuration,
            easing = FastOutSlowInEasing
        ),
        label = "",
        finishedListener = {
            isMeasuring = true
        }
    )

    LaunchedEffect(animatedHeight) {
        // When isMeasuring is true the height goes straight to the target; otherwise it follows
        // the animation frame by frame.
        contentHeight = if (isMeasuring) { nextHeight() } else {  animatedHeight }
    }

    val expandButtonBlock = @Composable {
        ExpandableTitle(
            testKey = behavior.testKey,
            text = expandButtonText,
            expanded = isExpanded,
            addDividerTitle = hasExpandableButton,
            direction = direction,
            onClick = { expanded ->
                isMeasuring = false
                expandableState = if (expanded) {
                    ExpandableState.Collapsed
                } else {
                    ExpandableState.Expanded
                }
            }
        )
    }

    Box(
        modifier = Modifier.defaultMinSize(),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        Column(
            modifier = modifier
        ) {
            if (direction == Position.Top) {
                expandButtonBlock()
            }

            // Clipping hides all content below contentHeight, which is how the collapsed view
            // shows only part of it.
            Box(
                modifier = Modifier
                    .defaultMinSize()
                    .height(contentHeight)
                    .clipToBounds(),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false,
            ) {
                content()
            }

            if (direction == Position.Bottom) {
                expandButtonBlock()
            }
        }

        // Measures the content off-screen to find the tallest child
        SubcomposeLayout { constraints ->
            val placeables = subcompose(behavior.slotId, content).map {
                // Here the content is composed a second time under behavior.slotId and measured
                // with the incoming constraints.
                it.measure(constraints)
            }

            // Writing this state during layout triggers recomposition with the new target; with no
            // children the value is zero.
            maxChildHeight = placeables.maxOfOrNull { it.height } ?: 0

            // A zero size with nothing placed keeps this measuring pass invisible.
            layout(0, 0){}
        }
    }
}
