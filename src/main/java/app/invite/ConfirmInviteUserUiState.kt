/*
 * Holds the confirm screen's rows and the text for its action button.
 */
package app.invite

import app.listitem.ListRowItem

data class ConfirmInviteUserUiState(
    val labels: List<ListRowItem>,
    val buttonText: String,
)
