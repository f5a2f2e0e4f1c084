/*
 * Holds a single field, the slug of an uploaded file.
 */
package app.bills2

data class UploadBill(
  val fileSlug: String
)
