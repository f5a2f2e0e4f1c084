package app.stack

import app.dialog.DialogConfig
import coil.request.ImageRequest

/**
 * What the image preview shows: the image to load, or the dialog that replaces it.
 */
sealed class ImagePreviewState {
    data class Image(val request: ImageRequest) : ImagePreviewState()

    data class Failure(val dialog: DialogConfig) : ImagePreviewState()
}
