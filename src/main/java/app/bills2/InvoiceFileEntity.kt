/*
 * Describes one attached invoice file by its id, name and type.
 */
package app.bills2

data class InvoiceFileEntity(
  val id: String,
  val fileName: String,
  val fileType: String
)
