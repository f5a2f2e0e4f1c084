/*
 * Holds an optional bill image URL, null by default, and a multiple-images flag.
 */
package billdetails.ui

data class BillImageUiState(
    val imageUrl: String? = null,
    val hasMultipleImages: Boolean = false,
)
