/*
 * Describes the bill image: an optional URL and whether there are more images.
 */
package app.billdetails

data class BillImageState(
  val imageUrl: String? = null,
  val hasMultipleImages: Boolean = false
)
