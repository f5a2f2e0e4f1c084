/*
 * Holds one OCR result: request ID, status, and an optional error message.
 */
package app.deposit4

data class CheckOcrResultEntity(
    val requestId: String,
    val status: OcrStatus,
    val errorMessage: String?
)
