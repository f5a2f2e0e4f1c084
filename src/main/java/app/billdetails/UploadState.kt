/*
 * Covers the upload and autofill outcomes, from idle through progress to success or errors.
 */
package app.billdetails

sealed class UploadState {
  data object Idle : UploadState()
  data object FileTooLarge : UploadState()
  data object AutoFillError : UploadState()
  data object AutoFillSuccess : UploadState()
  /**
   * Only InProgress records whether manual entry of details is offered, and that flag starts as
   * false.
   */
  data class InProgress(
    val enterDetailManualEnabled: Boolean = false
  ) : UploadState()
  data class UploadFileProgress(val progress: Int) : UploadState()
  data object UploadError : UploadState()
}
