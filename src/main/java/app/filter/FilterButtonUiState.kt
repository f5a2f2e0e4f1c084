/*
 * Pairs a filter button's icon and text, each held as an Int.
 */
package app.filter

data class FilterButtonUiState(
    val iconRes: Int,
    val textRes: Int
)
