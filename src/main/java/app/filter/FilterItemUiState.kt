/*
 * Holds the id, title, icon resource and test key for one filter chip.
 */
package app.filter

data class FilterItemUiState(
    val id: String,
    val title: String,
    val icon : Int,
    val testKey : Int
)
