/*
 * Holds the display data for one payee row, including its opacity and clickability.
 */
package payee.item

data class PayeeItemUiState(
    val id: String,
    val title: String,
    val subtitle: String?,
    val alpha: Float,
    val clickable: Boolean,
    val testKey: String,
)
