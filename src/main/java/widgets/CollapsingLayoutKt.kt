/*
 * Stacks a collapsible header above a body and routes nested scroll deltas so the header slides
 * out of view before the body scrolls, and slides back only after the body has used what it can.
 * Both scroll callbacks share the header's measured height and its current offset, which stays
 * within [-height, 0]. The body is placed at height + offset, so it follows the header's edge. An
 * optional background panel of header height fades in once the header is more than half collapsed.
 */
package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * scale changes only where the header is drawn; scroll consumption and the body position use the
 * unscaled offset.
 */
@Composable
fun CollapsingLayout(
    collapsingHeader: @Composable BoxScope.() -> Unit,
    bodyContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color? = null,
    scale: Float = 1f
) {
    // Pixel height of the header, set from its measured size; while it is 0 the clamp pins offset
    // at 0, so nothing collapses.
    var height by remember { mutableFloatStateOf(0f) }
    // Header shift in pixels, from 0 when fully shown to -height when fully hidden.
    var offset by remember { mutableFloatStateOf(0f) }
    // Moves the header offset by delta, kept within [-height, 0], and returns the consumed part
    fun consumeScroll(delta: Float): Offset {
        val oldValue = offset
        offset = (offset + delta).coerceIn(-height, 0f)
        // With height 200, offset -150 and delta -80, offset clamps to -200 and only -50 is
        // reported as consumed.
        return Offset(0f, offset - oldValue)
    }
    // Created once, it reads height and offset through their state objects, so each callback sees
    // the current values.
    val connection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                return when {
                    // Only positive y left over after the body has scrolled can pull a collapsed
                    // header back toward 0.
                    available.y <= 0f -> {
                        Offset.Zero
                    }
                    // A fully shown header has nothing to reveal, so the leftover passes on
                    // untouched.
                    offset != 0f -> {
                        consumeScroll(available.y)
                    }
                    else -> {
                        Offset.Zero
                    }
                }
            }

            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                return when {
                    // Negative y is taken here, before the body sees it, so the header collapses
                    // first; positive y goes to the body.
                    available.y >= 0f -> {
                        Offset.Zero
                    }
                    // The clamp stores exactly -height, so once the header is hidden, this test
                    // sends the whole delta on to the body.
                    offset != -height -> {
                        consumeScroll(available.y)
                    }
                    else -> {
                        Offset.Zero
                    }
                }
            }
        }
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(connection),
        contentAlignment = Alignment.TopStart,
        content = {
            Box(
                modifier = Modifier
                    .onSizeChanged { height = it.height.toFloat() }
                    .offset { IntOffset(0, (offset * scale).roundToInt()) },
                content = { collapsingHeader.invoke(this) }
            )
            backgroundColor?.run {
                // Drawn before the body, so the body covers it; it moves at half the header's
                // offset.
                Box(
                    modifier = Modifier
                        .graphicsLayer {
                            alpha = when {
                                // With height 200 and offset -150, alpha is (150 - 100) / 100 =
                                // 0.5, and it reaches 1 at offset -200.
                                abs(offset) < height / 2 -> 0f
                                else -> {
                                    val maxAlphaOffset = height / 2
                                    (abs(offset) - maxAlphaOffset) / (maxAlphaOffset)
                                }
                            }
                        }
                        .fillMaxWidth()
                        .height(with(LocalDensity.current) { height.toDp() })
                        .background(color = this)
                        .offset { IntOffset(0, (offset * 0.5).roundToInt()) }
                )
            }
            Box(
                modifier = Modifier.offset { IntOffset(0, (height + offset).roundToInt()) },
                content = {
                    bodyContent.invoke(this)
                }
            )
        }
    )
}
