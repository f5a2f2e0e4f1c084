/*
 * Holds one user's name, role, email and optional status chip for display.
 */
package app.account.access2

import app.widgets.statuschip.StatusChipItem

data class AccountAccessUserUiState(
    val fullName: String,
    val role: String,
    val email: String,
    val status: StatusChipItem?,
)
