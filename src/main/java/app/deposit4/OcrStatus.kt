/*
 * Progress of a check's OCR read: processing, succeeded or failed.
 */
package app.deposit4

enum class OcrStatus {
    Processing,
    Success,
    Failed
}
