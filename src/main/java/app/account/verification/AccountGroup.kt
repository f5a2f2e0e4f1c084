package app.account.verification

/**
 * One bank's linked accounts on the external accounts list; subtitle is the bank's provider id.
 */
data class AccountGroup(
    val title: String,
    val subtitle: String,
    val items: List<ExternalAccountUiState>,
)
