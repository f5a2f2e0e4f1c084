package app.accounts.convert

import androidx.compose.ui.geometry.Offset

/**
 * One transform gesture's running totals: zoom, rotation in degrees and pan, until the touch slop is
 * passed and the gesture settles.
 */
class GestureState(
    val touchSlop: Float,
    val isPanningEnabled: Boolean,
    val canPan: Boolean,
) {
    var scale: Float = 1f
    var rotation: Float = 0f
    var offset: Offset = Offset.Zero
    var isSettling: Boolean = false
    var rotationLocked: Boolean = false
}
