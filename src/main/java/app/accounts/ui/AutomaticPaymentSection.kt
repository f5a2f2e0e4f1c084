/*
 * Holds display data for an automatic-payment section; its action button may be null.
 */
package app.accounts.ui

import androidx.compose.ui.graphics.Color

data class AutomaticPaymentSection(
    val iconColor: Color,
    val title: androidx.compose.ui.text.AnnotatedString,
    val subtitle: String,
    val transactionButtonItem: TransactionButtonItem?
)
