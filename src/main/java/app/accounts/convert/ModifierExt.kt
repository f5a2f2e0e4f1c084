/*
 * Detects multi-touch pan, zoom and rotation inside a pointer-input scope and reports the change
 * from each event through a callback. awaitGestures creates one GestureState per gesture. For
 * every pointer event it first runs applyMotion, which adds the change to running totals until
 * they pass touch slop. It then runs applyPendingMotion, which reports changes only once that
 * state is settling. Because both run on the same event, the event that crosses the slop is itself
 * reported. The file also holds click and visibility modifiers.
 */
package app.accounts.convert

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import kotlin.math.abs
import theme.Dimensions

fun applyPendingMotion(
    param: GestureState,
    event: PointerEvent,
    motion: TransformDiffState,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit
) {
    animateStep(param, event, motion, onGesture)
}

fun applyMotion(param: GestureState, event: PointerEvent, motion: TransformDiffState) {
    updateDragState(param, event, motion)
}

private fun consumeOverscroll(
    param: GestureState,
    event: PointerEvent
) {
    // When panning is off, moves stay unconsumed, so other handlers such as a parent scroller can
    // still take them.
    if (!param.isPanningEnabled) return

    event.changes.forEach { change ->
        if (change.positionChanged()) change.consume()
    }
}

suspend fun awaitGestures(
    scope:PointerInputScope,
    canPan: Boolean = false,
    transformEnabled: (PointerEvent) -> Boolean = { true },
    isPanningEnabled: Boolean = true,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit
) {
    with(scope) {
        awaitEachGesture {
            // A new state is created for each gesture, so the totals, settling and the rotation
            // lock reset on every first touch.
            val param = GestureState(
                touchSlop = viewConfiguration.touchSlop,
                isPanningEnabled = isPanningEnabled,
                canPan = canPan,
            )

           // Passing requireUnconsumed = false lets a gesture start even when another handler has
           // already consumed the down.
           awaitFirstDown(
                requireUnconsumed = false
            )

            do {
                val event = awaitPointerEvent()
                // A change consumed elsewhere, or a veto from transformEnabled, ends this gesture
                // at once, and the outer block then waits for the next first down.
                if (event.changes.any { it.isConsumed } || !transformEnabled(event)) {
                    return@awaitEachGesture
                }
                val motion = TransformDiffState(event)
                applyMotion(
                    param = param,
                    event = event,
                    motion = motion
                )

                applyPendingMotion(
                    param = param,
                    event = event,
                    motion = motion,
                    onGesture = onGesture
                )

                // The gesture lasts until every pointer is lifted.
                if (!event.changes.any { it.pressed }) {
                    return@awaitEachGesture
                }
            } while (true)
        }
    }
}

private fun updateOverscrollState(
    event: PointerEvent,
    param: GestureState
) {
    // This is the mean distance of the pointers from their centroid at their previous positions.
    // With one pointer it is 0, so only the pan term can pass slop. With slop 8 and size 100, a
    // total scale of 1.1 gives 10 and passes, while a 4 degree turn gives about 7 and does not.
    val distanceForCentroid = event.calculateCentroidSize(useCurrent = false)
    // Rotation in degrees is turned into arc length at the centroid distance.
    val pastTouchSlop =
        abs(1 - param.scale) * distanceForCentroid > param.touchSlop ||
        abs(param.rotation * 3.1415927f * distanceForCentroid / 180f) > param.touchSlop ||
                param.offset.getDistance() > param.touchSlop

    if (pastTouchSlop) {
        param.isSettling = true
        // Rotation is locked only when panning is allowed and the turn alone stayed under slop; a
        // locked gesture then reports rotation 0 until it ends.
        param.rotationLocked =
            param.canPan &&
            abs(param.rotation * 3.1415927f * distanceForCentroid / 180f) < param.touchSlop
    }
}

private fun animateStep(
    param: GestureState,
    event: PointerEvent,
    motion: TransformDiffState,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit
) {
    if (!param.isSettling) return

    val centroid = event.calculateCentroid(useCurrent = false)

    val rotationChange =
        if (param.rotationLocked) 0f else motion.rotationChange

    // Events with no change, such as a still hold, are not reported.
    if (rotationChange != 0f ||
        motion.zoomChange != 1f ||
        motion.panChange != Offset.Zero
    ) {
        onGesture(
            centroid,
            motion.panChange,
            motion.zoomChange,
            rotationChange
        )
    }

    consumeOverscroll(param, event)
}

private fun updateDragState(
    param: GestureState,
    event: PointerEvent,
    motion: TransformDiffState
) {
    // Totals stop growing once settling starts; their only use is to decide when settling starts.
    if (param.isSettling) return

    param.scale *= motion.zoomChange
    param.rotation += motion.rotationChange
    param.offset += motion.panChange

    updateOverscrollState(event, param)
}

fun Modifier.subtleClickable(onClick: () -> Unit): Modifier = composed {
    // remember keeps one interaction source across recompositions, and indication = null removes
    // any visual press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}

/**
 * When condition is false, the visible block is not applied at all and the element gets the
 * Dimensions.Collapsed.size height instead. The block always starts from an empty Modifier and is
 * chained after this one. condition is read once each time the modifier is built.
 */
fun Modifier.conditionalModifier(
    condition: () -> Boolean,
    visible: Modifier.() -> Modifier
): Modifier =
    this.then(
        if (condition())
            Modifier.visible()
        else
            Modifier.height(Dimensions.Collapsed.size)
    )

fun Modifier.visibleIf(
    shouldBeVisible: Boolean,
    visible: Modifier.() -> Modifier
): Modifier {
    return conditionalModifier(
        condition = { shouldBeVisible },
        visible = visible
    )
}
