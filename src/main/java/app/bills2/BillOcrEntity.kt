/*
 * Holds bill fields that OCR may supply; every field may be null.
 */
package app.bills2

import java.time.LocalDate

data class BillOcrEntity(
  val payeeSlug: String?,
  val billNumber: String?,
  val billDueDate: LocalDate?,
  val amount: Double?
)
