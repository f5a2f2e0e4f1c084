package app.accounts.ui

import androidx.compose.ui.graphics.Color

/**
 * transactionButtonItem is nullable, so a section can show without an action button.
 */
data class AutomaticPaymentSection(
    val iconColor: Color,
    val title: j1.d_2,
    val subtitle: String,
    val transactionButtonItem: TransactionButtonItem?
)
