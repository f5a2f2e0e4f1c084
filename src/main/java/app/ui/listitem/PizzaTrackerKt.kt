/*
 * Renders a vertical progress tracker inside a lazy list. Each ListItem becomes one row with a
 * 24dp left column, holding an animated ring, an optional check mark and vertical connecting
 * lines, beside its text. addPizzaTrackerSteps wraps each item in a card background with optional
 * rounded ends and hands it to PizzaTrackerItem, which picks a renderer by item subtype. Every
 * animation follows the same pattern: rememberSaveable targets start at 0 and are raised once by
 * LaunchedEffect(Unit). Because the targets are saveable, a restored composition starts at the end
 * value instead of replaying.
 */
package app.ui.listitem

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.support.modifyIf as conditional
import app.locals.Palette
import com.belrano.app.R

/**
 * Adds one lazy item per entry. The flags affect only the first and last item, which get rounded
 * outer corners and 16dp of extra inner padding. An empty list adds nothing.
 */
fun LazyListScope.addPizzaTrackerSteps(
    screenTag: String,
    trackerFields: List<ListItem>,
    paddedFirst: Boolean,
    paddedLast: Boolean
) {
    // For an empty list this is -1, but itemsIndexed then emits no item, so no index is ever
    // compared against it.
    val lastIndex = trackerFields.size - 1
    itemsIndexed(trackerFields) { index, item ->
        val isFirst = index == 0
        val isLast = index == lastIndex

        // Example: three items with paddedFirst true and paddedLast false. Item 0 gets 16dp on
        // top, and items 1 and 2 get no vertical padding.
        val topPadding = if (isFirst && paddedFirst) 16.dp else 0.dp
        val bottomPadding = if (isLast && paddedLast) 16.dp else 0.dp

        // Modifier order matters here. The clips come before background, so the card colour takes
        // the rounded shape. The padding comes after background, so it sits inside the coloured
        // area.
        PizzaTrackerItem(
            step = item,
            modifier = Modifier
                .fillMaxWidth()
                .conditional(isFirst && paddedFirst) {
                    // With a single item and both flags set, both clips stack, and the card gets
                    // all four corners rounded.
                    clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                }
                .conditional(isLast && paddedLast) {
                    clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                }
                .background(Palette.cardBackground)
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .padding(top = topPadding, bottom = bottomPadding),
            screenTag = screenTag
        )
    }
}

/**
 * Draws an accent disc of radius 8.5dp on a gray box, with a light check stroke drawn over it. The
 * canvas scales from 0 to 1 over 300ms, while the stroke grows over 450ms, so the stroke keeps
 * drawing after the scale settles.
 */
@Composable
private fun AnimatedVCheckMark() {
    // Both targets start at 0. animateFloatAsState begins at its first target, so setting them to
    // 1 only after the first composition is what makes the animation play.
    var checkProgress by rememberSaveable { mutableFloatStateOf(0f) }
    var checkScale by rememberSaveable { mutableFloatStateOf(0f) }

    val progress by animateFloatAsState(
        targetValue = checkProgress,
        animationSpec = tween(durationMillis = 450, easing = FastOutSlowInEasing),
        label = "Animate V Check Mark"
    )

    val checkMarkScale by animateFloatAsState(
        targetValue = checkScale,
        animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing),
        label = "Animate V Check Mark Scale"
    )

    LaunchedEffect(Unit) {
        checkProgress = 1f
        checkScale = 1f
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Gray)
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .scale(checkMarkScale)
        ) {
            // Filled circle behind the checkmark
            drawCircle(Palette.accent, radius = 8.5.dp.toPx())

            // Draw the checkmark
            val path = Path()
            // The check points are fractions of the canvas. In the 24dp checked box they land at
            // (7.44, 12.24), (10.08, 15.12) and (16.56, 8.88) dp.
            path.moveTo(size.width * 0.31f, size.height * 0.51f)
            path.lineTo(size.width * 0.42f, size.height * 0.63f)
            path.lineTo(size.width * 0.69f, size.height * 0.37f)

            // PathMeasure gives the combined length of both legs, about 3.9dp + 9.0dp ≈ 12.9dp. At
            // progress 0.5, getSegment copies the first 6.45dp: the whole short leg plus about
            // 2.55dp of the long one.
            val pathMeasure = PathMeasure()
            pathMeasure.setPath(path, false)
            val partialCheckPath = Path()
            val stopTrimmer = progress * pathMeasure.length
            // Passing true makes the extracted segment start with a moveTo. Without it, the
            // partial path would begin with a line from the origin.
            pathMeasure.getSegment(0f, stopTrimmer, partialCheckPath, true)

            drawPath(
                path = partialCheckPath,
                color = Color.LightGray,
                style = Stroke(
                    width = 1.5.dp.toPx(),
                    cap = StrokeCap.Square
                )
            )
        }
    }

}

/**
 * A 1dp vertical divider that fades from alpha 0 to 1 over 300ms after a 150ms delay, so it
 * appears after the ring starts closing. Its length comes from the parent's height through
 * fillMaxHeight, and a null colour falls back to gray.
 */
@Composable
fun ConnectingLine(color: Color?) {
    var progress by rememberSaveable { mutableFloatStateOf(0f) }
    val connectorAlpha by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(
            durationMillis = 300,
            delayMillis = 150,
            easing = FastOutSlowInEasing
        ),
        label = "Animate Divider"
    )
    // This runs once when the line enters composition. Setting progress here, not as the initial
    // value, gives the fade a starting point of 0.
    LaunchedEffect(Unit) {
        progress = 1f
    }
    Divider(
        modifier = Modifier
            .fillMaxHeight()
            .alpha(connectorAlpha)
            .width(1.dp),
        color = color ?: Color.Gray
    )
}

/**
 * The connecting line sits in a 24dp by 32dp slot, so it stays under the icon column of
 * neighbouring rows. The horizontal divider follows it, lowered by 8dp.
 */
@Composable
private fun DividerItem(color: Color?) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .width(24.dp)
                .height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            ConnectingLine(color)
        }
        Divider(
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}

/**
 * IntrinsicSize.Min gives the row a finite height equal to its tallest child. That lets ItemIcon
 * fill the height and stretch its connecting line down to the bottom of the title.
 */
@Composable
private fun HeaderItem(item: ListItem.Header, screenTag: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ItemIcon(
            isChecked = item.isChecked,
            lineColor = item.trailingLineColor,
            number = item.testKeyIndex,
            screenTag = screenTag
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The 16dp bottom padding adds to the row's height, and that extra height is what
        // lengthens the line under the icon.
        Text(
            text = item.getMainText(),
            modifier = Modifier
                .testTag(screenTag + stringResource(R.string.pizza_tracker_step_title_tag, item.testKeyIndex))
                .padding(top = 0.dp, bottom = 16.dp),
            color = Palette.neutral,
            style = MaterialTheme.typography.body1.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold)
        )
    }
}

/**
 * Closes a ring from the top. Both arcs start at -90°, and one sweeps +180° (clockwise) while the
 * other sweeps -180°, so they meet at the bottom after 300ms.
 */
@Composable
private fun IconAnimation(iconPadding: Dp, strokeWidth: Dp, color: Color) {
    var leftAngle by rememberSaveable { mutableFloatStateOf(0f) }
    var rightAngle by rememberSaveable { mutableFloatStateOf(0f) }

    // One shared spec keeps the two halves symmetric at every frame.
    val animationSpec = tween<Float>(durationMillis = 300, easing = FastOutSlowInEasing)

    val leftSweep by animateFloatAsState(
        targetValue = leftAngle,
        animationSpec = animationSpec,
        label = "Animate Left Border"
    )

    val rightSweep by animateFloatAsState(
        targetValue = rightAngle,
        animationSpec = animationSpec,
        label = "Animate Right Border"
    )

    LaunchedEffect(Unit) {
        leftAngle = 180f
        rightAngle = -180f
    }

    // The arc bounds are the padded canvas, and the stroke is centred on them. Checked example:
    // 24dp minus 2 × 1dp gives 22dp bounds, and half the 2dp stroke reaches 1dp further out, to
    // the 24dp edge.
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .padding(iconPadding)
            .background(Color.Transparent, RoundedCornerShape(24.dp))
    ) {
        // Both arcs start at the top and sweep in opposite directions to close the ring
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = leftSweep,
            useCenter = false,
            style = Stroke(width = strokeWidth.toPx())
        )
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = rightSweep,
            useCenter = false,
            style = Stroke(width = strokeWidth.toPx())
        )
    }
}

/**
 * A 24dp-wide column that fills the row height. The top 24dp holds the icon, and the remaining
 * height goes to the connecting line. An unchecked icon is inset by 2dp and drawn thinner in the
 * neutral colour.
 */
@Composable
private fun ItemIcon(isChecked: Boolean, lineColor: Color?, number: Int, screenTag: String) {
    Column(
        modifier = Modifier
            .width(24.dp)
            .fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .conditional(!isChecked) { padding(2.dp) },
            contentAlignment = Alignment.Center
        ) {
            // The check mark is composed before the ring, so the ring paints over the disc's edge.
            if (isChecked) {
                AnimatedVCheckMark()
            }
            val (iconPadding, strokeWidth, iconColor) = if (isChecked) {
                Triple(1.dp, 2.dp, Palette.accent)
            } else {
                Triple(0.5.dp, 1.2.dp, Palette.neutral)
            }
            // The wrapping Box carries a tag that differs by checked state, so tests can tell the
            // two states apart by tag alone.
            Box(
                modifier = Modifier.testTag(
                    screenTag + stringResource(if (isChecked) R.string.pizza_tracker_step_checked_tag else R.string.pizza_tracker_step_unchecked_tag, number)
                )
            ) {
                IconAnimation(iconPadding, strokeWidth, iconColor)
            }
        }
        // The box takes the height left below the icon, and the line fills it through
        // fillMaxHeight.
        Box(contentAlignment = Alignment.Center) {
            ConnectingLine(lineColor)
        }
    }
}

/**
 * Applies the caller's modifier to a wrapping Column, then delegates to one renderer chosen by the
 * runtime subtype of step.
 */
@Composable
fun PizzaTrackerItem(
    step: ListItem,
    modifier: Modifier,
    screenTag: String
) {
    Column(modifier = modifier) {
        when (step) {
            is ListItem.Header -> HeaderItem(step, screenTag)
            is ListItem.Step -> StepItem(step, screenTag)
            is ListItem.SubStep -> SubStepItem(step, screenTag)
            is ListItem.Divider -> DividerItem(step.anchorLineColor)
        }
    }
}


/**
 * Top alignment keeps the icon level with the first text line. The IntrinsicSize.Min height lets
 * the icon's line run the full text height.
 */
@Composable
private fun StepItem(
    step: ListItem.Step,
    screenTag: String
) {
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top
    ) {
        ItemIcon(
            isChecked = step.isChecked,
            lineColor = step.trailingLineColor,
            number = step.testKeyIndex,
            screenTag = screenTag
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A non-null trailingLineColor makes hasLine true, which raises the text's bottom padding
        // from 16dp to 32dp and so lengthens the line below this step's icon.
        StepDetails(
            step = step,
            baseColor = step.textColor,
            hasLine = step.trailingLineColor != null,
            number = step.testKeyIndex,
            subNumber = null,
            screenTag = screenTag
        )
    }
}

/**
 * Draws no icon, only a connecting line in the same 24dp column, so the parent step's line
 * continues past its sub-steps. hasLine is always false here, giving 16dp of bottom padding.
 */
@Composable
private fun SubStepItem(
    step: ListItem.SubStep,
    screenTag: String
) {
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.width(24.dp),
            contentAlignment = Alignment.Center
        ) {
            ConnectingLine(step.trailingLineColor)
        }
        Spacer(modifier = Modifier.width(8.dp))
        StepDetails(
            step = step,
            baseColor = step.textColor,
            hasLine = false,
            number = step.testKeyParentIndex,
            subNumber = step.testKeyChildIndex,
            screenTag = screenTag
        )
    }
}

/**
 * The title takes weight(1f), so it absorbs the spare width and wraps. The secondary text keeps
 * its natural width at the end of the row.
 */
@Composable
private fun StepDetails(
    step: ListItem,
    baseColor: Color,
    hasLine: Boolean,
    number: Int,
    subNumber: Int?,
    screenTag: String
) {
    val bottomPadding = if (hasLine) 32.dp else 16.dp

    // Tag suffixes include the sub-step number when there is one
    val (titleTag, descriptionTag) = subNumber?.let {
        // Example: number 2 with no sub-number formats the step resources with 2. Number 2 with
        // sub-number 1 formats the sub-step resources with 2 and 1.
        stringResource(R.string.pizza_tracker_substep_title_tag, number, it) to stringResource(R.string.pizza_tracker_substep_description_tag, number, it)
    } ?: Pair(stringResource(R.string.pizza_tracker_step_title_tag, number), stringResource(R.string.pizza_tracker_step_description_tag, number))

    Row {
        Text(
            text = step.getMainText(),
            modifier = Modifier
                .testTag(screenTag + titleTag)
                .weight(1f)
                .padding(top = 2.dp, bottom = bottomPadding),
            color = baseColor,
            style = MaterialTheme.typography.body1.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = step.getSecondaryText(),
            modifier = Modifier
                .testTag(screenTag + descriptionTag)
                .padding(top = 4.dp, bottom = bottomPadding),
            color = baseColor,
            style = MaterialTheme.typography.body1.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal)
        )
    }

}
