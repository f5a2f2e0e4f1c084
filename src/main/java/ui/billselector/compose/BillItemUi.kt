package ui.billselector.compose

/**
 * One unpaid bill's row in the bill selector: payee name, due date, bill number (when the bill has
 * one) and amount.
 */
data class BillItemUi(
    val id: String,
    val title: String,
    val footer: String,
    val subtitle: String,
    val detail: String?,
    val testTagPrefix: String,
)
