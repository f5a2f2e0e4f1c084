/*
 * Compose Modifier extensions for click handling, edge pinning, border drawing, touch blocking, a
 * disabled look, selection semantics and test tags. Each function returns the receiver with new
 * behaviour chained on. The ones that need remembered state (an interaction source, a throttle, a
 * test key looked up during composition) use composed, so every call site keeps its own copy
 * across recompositions.
 */
package app.support

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

// Fills the incoming constraints and pins the content to the top or bottom edge, drawn above its siblings.
fun Modifier.alignTo(pos: Alignment): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // The layout always takes the full max constraints. For example, with maxHeight 200 and
    // content 50 tall, BOTTOM places the content at y=150. Any other Alignment value leaves the
    // placeable unplaced, so it is measured but never drawn.
    layout(constraints.maxWidth, constraints.maxHeight) {
        when (pos) {
            Alignment.BOTTOM -> placeable.place(0, constraints.maxHeight - placeable.height, 10f)
            Alignment.TOP -> placeable.place(0, 0, 10f)
            else -> {}
        }
    }
}

fun Modifier.clickableNoRipple(onClick: () -> Unit) = composed {
    // Remembering the source inside composed gives each call site its own instance, which survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    then(
        clickable(
            interactionSource = interactionSource,
            indication = null, // Remove the ripple effect
            onClick = onClick
        )
    )
}

inline fun Modifier.modifyIf(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier {
    // The lambda is invoked on the receiver and its result is appended with then. When the
    // condition is false, the lambda never runs and the receiver is returned unchanged.
    return if (condition) then(modifier()) else this
}

/**
 * By default the ripple is unbounded with a 15dp radius, so it can spread past the element's
 * bounds.
 */
fun Modifier.clickableRipple(
    onClick: () -> Unit,
    radius: Dp = 15.dp,
    bounded: Boolean = false
) = composed {
    val interactionSource = remember { MutableInteractionSource() }

    then(
        clickable(
            interactionSource = interactionSource,
            indication = ripple(bounded = bounded, radius = radius),
            onClick = onClick
        )
    )
}

fun Modifier.dashedBorder(
    color: Color,
    shape: Shape,
    strokeWidth: Dp,
    dashLength: Dp,
    gapLength: Dp,
    cap: StrokeCap = StrokeCap.Round
) = drawWithContent {
    // The outline is rebuilt on each draw from the current size, so the dashes follow the shape
    // after a resize. With dashLength 4dp, gapLength 2dp and density 2, the pattern is 8px on and
    // 4px off, repeating every 12px.
    val outline = shape.createOutline(size, layoutDirection, this)
    val stroke = Stroke(
        width = strokeWidth.toPx(),
        pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(dashLength.toPx(), gapLength.toPx()),
        ),
        cap = cap
    )
    // The content is drawn first so the border sits on top of it.
    drawContent()
    drawOutline(outline, color, style = stroke)
}

// Draws a line along each edge that has a border given.
fun Modifier.drawBorders(
    left: BorderParams? = null,
    right: BorderParams? = null,
    top: BorderParams? = null,
    bottom: BorderParams? = null
): Modifier = then(Modifier.drawBehind { drawBorderLines(left, right, top, bottom) })

/**
 * Each line is inset by half its stroke width so the whole stroke stays inside the bounds. For
 * example, a left width of 4 draws at x=2 and covers 0 to 4. Widths are used directly as pixels.
 * Edges are drawn left, right, top, bottom, so later lines overdraw the corners.
 */
private fun DrawScope.drawBorderLines(left: BorderParams?, right: BorderParams?, top: BorderParams?, bottom: BorderParams?) {
    if (left != null) {
        val x = left.strokeWidth / 2
        val width = left.strokeWidth
        drawLine(left.strokeColor, Offset(x, 0f), Offset(x, size.height), width)
    }
    if (right != null) {
        val x = size.width - right.strokeWidth / 2
        val width = right.strokeWidth
        drawLine(right.strokeColor, Offset(x, 0f), Offset(x, size.height), width)
    }
    if (top != null) {
        val y = top.strokeWidth / 2
        val width = top.strokeWidth
        drawLine(top.strokeColor, Offset(0f, y), Offset(size.width, y), width)
    }
    if (bottom != null) {
        val y = size.height - bottom.strokeWidth / 2
        val width = bottom.strokeWidth
        drawLine(bottom.strokeColor, Offset(0f, y), Offset(size.width, y), width)
    }
}

// Consumes every pointer event in the initial pass so nothing underneath receives it.
fun Modifier.consumeTouches(enabled: Boolean): Modifier =
    if (enabled) {
        // The Unit key starts the loop once. Turning enabled off swaps out the whole modifier,
        // which cancels the coroutine.
        pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    // The Initial pass reaches this element before its descendants handle the Main
                    // pass, so changes are consumed before children see them.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    event.changes.forEach { it.consume() }
                }
            }
        }
    } else {
        this
    }

fun Modifier.semanticsFlag(enabled: Boolean): Modifier = semantics {
    // Passing false still sets the selected property explicitly rather than leaving it absent.
    selected = enabled
}

// Draws the content desaturated and lightened when not enabled.
fun Modifier.grayscaleIfDisabled(enabled: Boolean): Modifier = drawWithContent {
    val canvas = drawContext.canvas
    if (enabled) {
        drawContent()
    } else {
        val nativeCanvas = canvas.nativeCanvas
        val paint = Paint()
        val matrix = ColorMatrix()
        matrix.set(
            ColorMatrix(
                floatArrayOf(
                    0.149f, 0.149f, 0.149f, 0f, 141f,
                    0.149f, 0.149f, 0.149f, 0f, 141f,
                    0.149f, 0.149f, 0.149f, 0f, 141f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        )
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        // The layer collects all content offscreen, and the paint's color filter is applied when
        // restore composites it back. Null bounds cover the whole canvas. The finally block keeps
        // save and restore paired even if drawing throws.
        nativeCanvas.saveLayer(null, paint)
        try {
            drawContent()
        } finally {
            nativeCanvas.restore()
        }
    }
}

/**
 * composed is required because testKeyString is called during composition. The key is set both
 * through the testTag modifier and inside the semantics block.
 */
fun Modifier.setTestKey(keyRes: Int): Modifier = composed {
    val key = testKeyString(keyRes)
    testTag(key).semantics(mergeDescendants = false) {
        testTag = key
    }
}

/**
 * This variant needs no composition because the key is already a String.
 */
fun Modifier.setTestKey(key: String): Modifier =
    semantics(mergeDescendants = false) {
        testTag = key
    }.testTag(key)

fun Modifier.throttleClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    throttleTime: Duration = 300.milliseconds,
    onClick: () -> Unit,
): Modifier = composed {
    // The throttle is remembered per call site. The wrapper lambda is rebuilt only when the
    // throttle or onClick changes, which keeps clickable's onClick stable across recompositions.
    val onClickWithThrottle = rememberThrottle(throttleTime)
    val onClickWithThrottleAndAction = remember(
        onClickWithThrottle,
        onClick
    ) {
        {
            throttledClick(onClickWithThrottle, onClick)
        }
    }
    // enabled, onClickLabel and role are passed by position to clickable's first three parameters.
    clickable(
        enabled,
        onClickLabel,
        role,
        onClick = onClickWithThrottleAndAction,
    )
}
