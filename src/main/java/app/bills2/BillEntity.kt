/*
 * Holds one bill's payee, number, due date, amount, currency, memo, attached invoice files,
 * category and optional OCR-read values.
 */
package app.bills2

import java.time.LocalDate

data class BillEntity(
  val slug: String,
  val payeeSlug: String,
  val payeeName: String,
  val billNumber: String,
  val billDueDate: LocalDate,
  val amount: Double,
  val billTargetCurrencyCode: String,
  val memo: String?,
  val invoiceFiles: List<InvoiceFileEntity>,
  val categoryName: String,
  val categoryId: String,
  val ocrEntity: BillOcrEntity?
)
