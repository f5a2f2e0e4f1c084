/*
 * Wraps a single OcrStatus value in a data class.
 */
package app.bills2

data class OcrStatusEntity(val status: OcrStatus)
