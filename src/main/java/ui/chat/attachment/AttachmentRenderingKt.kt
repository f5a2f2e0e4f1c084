/*
 * Shows chat attachment images through Coil, either as a plain image or as a view the user can
 * zoom, rotate and pan. The zoomable view keeps its scale, rotation, offset and measured size in
 * remembered state. Double taps and transform gestures write that state, graphicsLayer draws with
 * it, and a LaunchedEffect reports each change. Helper functions clamp each gesture step, keeping
 * zoom between 1 and the maximum and keeping panning inside the area the enlarged image covers.
 */
package ui.chat.attachment

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImage
import coil.request.ImageRequest
import gestures.detectTransformGestures
import coil.imageLoader
import theme.branding
import theme.icons as themeIcons

/**
 * A null data gives a null model; any other value is wrapped in a crossfading ImageRequest built
 * with the current context.
 */
@Composable
fun AttachmentRendering(
    modifier: Modifier = Modifier,
    data: Any?,
    contentScale: ContentScale = ContentScale.Crop,
    placeholder: Painter? = MaterialTheme.themeIcons.imagePlaceholder(),
    error: Painter? = placeholder,
    contentDescription: String? = null,
) {
    val context = LocalContext.current
    // Becomes true only in onSuccess, so the loading tint stays on over the placeholder and error
    // painters and is removed only once an image has loaded.
    val loaded = remember { mutableStateOf(false) }
    AsyncImage(
        modifier = modifier,
        model = data?.let {
            ImageRequest.Builder(context)
                .data(it)
                .crossfade(true)
                .build()
        },
        imageLoader = context.imageLoader,
        contentDescription = contentDescription,
        contentScale = contentScale,
        placeholder = placeholder,
        error = error,
        onSuccess = { loaded.value = true },
        // Tint the image until it has loaded successfully
        colorFilter = loaded.takeIf { !it.value }
            ?.let { _ ->
                ColorFilter.tint(MaterialTheme.branding.colors.loadingTint)
            },
    )
}

/**
 * fallbackSize gives the reference size for pan limits. onDoubleTapAnimation receives scale,
 * offset and rotation, in that order, after any change to them, not only after double taps.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ZoomableAttachmentRendering(
    modifier: Modifier = Modifier,
    data: Any?,
    contentScale: ContentScale = ContentScale.Fit,
    placeholder: Painter? = MaterialTheme.themeIcons.imagePlaceholder(),
    error: Painter? = placeholder,
    contentDescription: String? = null,
    zoomEnabled: Boolean,
    rotationEnabled: Boolean,
    panEnabled: Boolean,
    fallbackSize: IntSize,
    onDoubleTapAnimation: ((Float, Offset, Float) -> Unit)? = null,
    onTap: () -> Unit = {},
    maxZoom: Float = 4f,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val loaded = remember { mutableStateOf(false) }
    if (!zoomEnabled && !rotationEnabled && !panEnabled) {
        // No gesture enabled: plain rendering
        AttachmentRendering(
            modifier = modifier,
            data = data,
            contentScale = contentScale,
            placeholder = placeholder,
            error = error,
            contentDescription = contentDescription,
        )
    } else {
        val context = LocalContext.current
        val width = fallbackSize.width
        val height = fallbackSize.height
        val scaleValue = remember { mutableFloatStateOf(1f) }
        val rotationValue = remember { mutableFloatStateOf(0f) }
        val offsetValue = remember { mutableStateOf(Offset.Zero) }
        // Written by onSizeChanged, and IntSize.Zero until the first measurement.
        val sizeValue = remember { mutableStateOf(IntSize.Zero) }
        // Keyed on all three transform values, so it runs again on every change, and once at first
        // composition with scale 1, Offset.Zero and rotation 0.
        LaunchedEffect(scaleValue.floatValue, rotationValue.floatValue, offsetValue.value) {
            onDoubleTapAnimation?.invoke(
                scaleValue.floatValue,
                offsetValue.value,
                rotationValue.floatValue,
            )
        }
        AsyncImage(
            model = data?.let {
                ImageRequest.Builder(context)
                    .data(it)
                    .crossfade(true)
                    .build()
            },
            contentDescription = contentDescription,
            imageLoader = context.imageLoader,
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onDoubleClick = {
                        scaleValue.floatValue
                            .also { scale ->
                                if (scale > 1f) {
                                    // A double tap while zoomed in resets the whole transform to
                                    // identity.
                                    rotationValue.floatValue = 0f
                                    offsetValue.value = Offset.Zero
                                    scaleValue.floatValue = 1f
                                } else {
                                    // Otherwise the scale doubles within 1..maxZoom: from 1 it
                                    // becomes 2 with the default maxZoom of 4, but 1.5 if maxZoom
                                    // is 1.5. Rotation and offset are left unchanged.
                                    scaleValue.floatValue = (scale * 2).coerceIn(1f, maxZoom)
                                }
                            }
                    },
                    onClick = {
                        onTap()
                    },
                )
                .graphicsLayer(
                    scaleX = scaleValue.floatValue,
                    scaleY = scaleValue.floatValue,
                    translationX = offsetValue.value.x,
                    translationY = offsetValue.value.y,
                    rotationZ = rotationValue.floatValue,
                )
                .pointerInput(Unit) {
                    // The filter makes this detector ignore gestures with one or three fingers at
                    // scale 1. In onGesture the zoom is updated first, so clampPan limits the new
                    // offset using the new scale.
                    detectTransformGestures(
                        // Only handle transforms once zoomed in or with two pointers
                        filter = { event ->
                            scaleValue.floatValue > 1f || event.changes.size == 2
                        },
                        consumeEvents = true,
                        onGesture = { _, pan, zoom, rotation ->
                            scaleValue.floatValue = clampZoom(zoomEnabled, scaleValue.floatValue, zoom, maxZoom)
                            rotationValue.floatValue = addIfEnabled(rotationEnabled, rotationValue.floatValue, rotation)
                            offsetValue.value = clampPan(
                                panEnabled = panEnabled,
                                offset = offsetValue.value,
                                pan = pan,
                                scale = scaleValue.floatValue,
                                size = sizeValue.value,
                                width = width,
                                height = height,
                            )
                        },
                    )
                }
                .onSizeChanged { size ->
                    sizeValue.value = size
                },
            placeholder = placeholder,
            error = error,
            contentScale = contentScale,
            onSuccess = { loaded.value = true },
            colorFilter = loaded.takeIf { !it.value }
                ?.let { _ ->
                    ColorFilter.tint(MaterialTheme.branding.colors.loadingTint)
                },
        )
    }
}

/**
 * Adds the pan, multiplied by the current scale, to the offset, then clamps each axis to half of
 * the extra extent that zooming creates.
 */
private fun clampPan(
    panEnabled: Boolean,
    offset: Offset,
    pan: Offset,
    scale: Float,
    size: IntSize,
    width: Int,
    height: Int
): Offset {
    return if (panEnabled) {
        offset
            .plus(pan.times(scale))
            .let { off ->
                val w = size.width - (width - size.width) / 2f
                // For example, a measured width of 1000 and a reference width of 1200 give w =
                // 1000 - 100 = 900. At scale 2, maxX = 900 * 1 / 2 = 450, so x stays within
                // -450..450. At scale 1 both limits are 0, which forces the offset back to the
                // origin.
                val h = size.height - (height - size.height) / 2f
                val maxX = (w * (scale - 1f)) / 2
                val maxY = (h * (scale - 1f)) / 2
                // coerceIn throws when its lower bound exceeds its upper bound, so coerceAtMost
                // and coerceAtLeast keep the bounds in order; a negative maxX shrinks the range to
                // 0..0.
                Offset(
                    x = off.x.coerceIn((-maxX).coerceAtMost(0f), maxX.coerceAtLeast(0f)),
                    y = off.y.coerceIn((-maxY).coerceAtMost(0f), maxY.coerceAtLeast(0f)),
                )
            }
    } else {
        offset
    }
}

private fun addIfEnabled(enabled: Boolean, value: Float, addend: Float): Float {
    return if (enabled) value + addend else value
}

/**
 * The result is clamped to 1..maxZoom; for example, scale 3 times zoom 1.5 with maxZoom 4 gives 4.
 * maxZoom must be at least 1, because otherwise coerceIn throws.
 */
private fun clampZoom(
    zoomEnabled: Boolean,
    scale: Float,
    zoom: Float,
    maxZoom: Float
): Float {
    return if (zoomEnabled) {
        (scale * zoom).coerceIn(1f, maxZoom)
    } else {
        scale
    }
}
