/*
 * Covers each stage and failure of a bill upload as one sealed type, so a when over it can be
 * exhaustive. Only Progress, Loaded and Fetched carry data: an Int of progress, a slug with a
 * reference, and a BillEntity.
 */
package app.billpdf

import app.bills2.BillEntity

/**
 * Steps of a bill upload as BillExporter emits them: upload, bill creation, OCR polling, bill fetch.
 */
sealed class BillExportEvent {
    data object Closed : BillExportEvent()
    data object Oversized : BillExportEvent()
    data class Progress(val progress: Int) : BillExportEvent()
    data object UploadFailed : BillExportEvent()
    data object Uploading : BillExportEvent()
    data object Loading : BillExportEvent()
    data object Error : BillExportEvent()
    data class Loaded(val slug: String, val reference: String) : BillExportEvent()
    data object Refreshing : BillExportEvent()
    data object RefreshFailed : BillExportEvent()
    data object RefreshSucceeded : BillExportEvent()
    data object LoadingBill : BillExportEvent()
    data object LoadFailed : BillExportEvent()
    data class Fetched(val bill: BillEntity) : BillExportEvent()
}
