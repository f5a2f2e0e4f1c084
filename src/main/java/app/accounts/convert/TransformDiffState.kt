/*
 * Holds the zoom, rotation and pan that one pointer event changed, given directly or computed from
 * the event by the Compose gesture helpers.
 */
package app.accounts.convert

import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent

data class TransformDiffState(
    val zoomChange: Float,
    val rotationChange: Float,
    val panChange: Offset
    ) {
        /**
         * Each value reflects only this event's change, not a running total, so callers must
         * accumulate them; zoom is a ratio where 1 means unchanged.
         */
        constructor(event: PointerEvent) : this(event.calculateZoom(), event.calculateRotation(), event.calculatePan())
    }
