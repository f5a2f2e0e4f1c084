package app.billpdf

import app.bills2.OcrStatus
import app.bills2.OcrStatusEntity
import app.result.DataResult
import app.result.successOrNull

object ResultSuccessPredicate {
    // Polling stops once the OCR status has reached a final state, failed or successful.
    fun isSuccessful(result: DataResult<OcrStatusEntity>): Boolean {
        // A Failure gives a null status, so the check is false and polling continues.
        val ocr = result.successOrNull()
        val status = ocr?.status
        return status == OcrStatus.FAILED || status == OcrStatus.SUCCESS
    }
}
