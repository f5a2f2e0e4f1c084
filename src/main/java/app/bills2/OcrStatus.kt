/*
 * States of OCR processing: succeeded, failed, still pending, or unknown.
 */
package app.bills2

enum class OcrStatus {
  SUCCESS,
  FAILED,
  PENDING,
  UNKNOWN,
}
