/*
 * Maps bill state values into the shapes the UI uses.
 */
package app.billdetails

import billdetails.ui.BillImageUiState

fun BillImageState.toImageInfo(): BillImageUiState =
  BillImageUiState(
    imageUrl = imageUrl,
    hasMultipleImages = hasMultipleImages
  )

/**
 * Only UploadFileProgress carries progress; every other upload state returns null.
 */
fun UploadState.progressOrNull(): Int? =
  when (this) {
    is UploadState.UploadFileProgress -> progress
    else -> null
  }
