/*
 * Carries a bill request where every field except status defaults to null; the due date is a
 * String and the category id an Int.
 */
package app.bills2

data class BillRequestEntity(
  val billNumber: String? = null,
  val payeeSlug: String? = null,
  val amount: Double? = null,
  val billDueDate: String? = null,
  val status: BillRequestStatus,
  val billTargetCurrencyCode: String? = null,
  val categoryName: String? = null,
  val categoryId: Int? = null,
  val memo: String? = null,
  val fileSlug: String? = null
)
