/*
 * Wraps content with a circular refresh indicator that follows a downward pull. Both a direct
 * vertical drag (draggable) and nested-scroll pulls (pullRefresh) go through the same onPull and
 * onRelease. Those two functions share the offset state, and the indicator's position, scale,
 * rotation and progress are all derived from it. Releasing at the full drag distance calls
 * onRefresh, and every release animates the offset back to zero.
 */
package app.widgets.pulltorefresh

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DragOrSwipeToRefresh(
	onRefresh: () -> Unit,
	refreshing: Boolean = false,
	backgroundColor: Color = MaterialTheme.colors.surface,
	contentColor: Color = contentColorFor(backgroundColor),
	content: @Composable () -> Unit
) {
	val coroutineScope = rememberCoroutineScope()
	val indicatorSize = 40.dp

	with(LocalDensity.current) {
		val maxDrag = 160.dp.toPx()

		// Keyed on refreshing, so a new refreshing argument replaces the remembered state.
		var isRefreshing by remember(refreshing) { mutableStateOf(refreshing) }
		var offset by remember { mutableFloatStateOf(0f) }
		// This stays within 0..1 because onPull clamps offset to [0, maxDrag]. For example, an
		// 80dp pull gives 0.5.
		val progress = offset / maxDrag

		// At a full pull the target is 120 degrees, and the rotation animates toward it.
		val indicatorRotation = animateFloatAsState(targetValue = progress * 120, label = "")

		// When an elevation overlay is provided, the background is tinted as if at 6dp. Otherwise
		// the plain color is used.
		val background = LocalElevationOverlay.current?.apply(backgroundColor, 6.dp) ?: backgroundColor

		fun onRelease(velocity: Float): Float {
			// While refreshing, releases consume no velocity and leave the offset untouched.
			if (isRefreshing) return 0f

			// Only a release at the full drag distance triggers a refresh.
			if (offset >= maxDrag) {
				onRefresh()
			}

			// This is launched rather than awaited, so the return value is computed without
			// waiting for the snap-back animation.
			coroutineScope.launch {
				animate(offset, 0f) { value, _ -> offset = value }
			}

			// Downward fling velocity is consumed only while the indicator is pulled out.
			// Otherwise it passes on to the content.
			return if (velocity > 0 && offset > 0) velocity else 0f
		}

		fun onPull(pullDelta: Float): Float {
			if (isRefreshing) return 0f

			// Pulling up cannot go below zero. For example, offset 10 with delta -30 gives 0,
			// consumes -10, and leaves -20 for the content.
			val newOffset = (offset + pullDelta).coerceAtLeast(0f)
			// This is computed before the clamp below, so a pull past maxDrag is still reported as
			// consumed even though the offset stops growing.
			val dragConsumed = newOffset - offset
			offset = if (newOffset <= maxDrag) {
				newOffset
			} else maxDrag

			return dragConsumed
		}

		val state = rememberDraggableState { onPull(it) }

		Box(
			modifier = Modifier
				.draggable(
					state = state,
					orientation = Orientation.Vertical,
					onDragStopped = { onRelease(it) }
				)
				.pullRefresh(::onPull, ::onRelease)
		) {
			content()
			Surface(
				modifier = Modifier
					.size(indicatorSize)
					.align(Alignment.TopCenter)
					.drawWithContent(ClipContentDrawer)
					.graphicsLayer {
						// At offset 0 the indicator sits one full height above the top edge, so
						// the clip hides it. While refreshing it rests at least at the top edge.
						translationY = (if (isRefreshing) maxOf(offset, size.height) else offset) - size.height
						// Scaling applies only while pulling. The easing reaches full size at
						// progress 1, and the coerce keeps the scale within 0..1.
						if (!isRefreshing) {
							val scale = LinearOutSlowInEasing.transform(progress).coerceIn(0f, 1f)
							scaleX = scale
							scaleY = scale
						}

					}
					.rotate(indicatorRotation.value),
				shape = CircleShape,
				color = background,
				elevation = if (progress > 0f || isRefreshing) 20.dp else 0.dp,
			) {
				Box {
					// While refreshing, an indeterminate spinner is shown. Otherwise a progress
					// arc follows the pull.
					if (isRefreshing) {
						CircularProgressIndicator(
							modifier = Modifier.size(25.dp),
							color = contentColor,
							strokeWidth = 2.5.dp,
						)
					} else PullProgressIndicator(
						progress,
						contentColor,
						Modifier.align(Alignment.Center).size(25.dp),
					)
				}
			}
		}
	}
}
