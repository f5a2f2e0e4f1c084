package com.belrano.app.widgets.zoom

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import zoom.ZoomState

/**
 * Pinch to zoom and drag to pan the element, keeping the values in [zoomState].
 */
fun Modifier.zoomable(zoomState: ZoomState): Modifier =
    pointerInput(zoomState) {
        detectTransformGestures { _, pan, zoom, _ -> zoomState.onGesture(pan, zoom) }
    }.graphicsLayer {
        scaleX = zoomState.scale
        scaleY = zoomState.scale
        translationX = zoomState.offset.x
        translationY = zoomState.offset.y
    }
