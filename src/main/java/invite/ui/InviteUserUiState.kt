/*
 * Holds the state of a form for inviting a user as immutable values: three text fields, a role
 * picked from a list, three policy checkboxes, a role enum and a card toggle. Every default
 * describes an empty form with all inputs enabled and unchecked.
 */
package invite.ui

import com.belrano.app.widgets.bottomSheet.BottomSheetItem

data class InviteUserUiState(
    val firstName: TextInputUiState = TextInputUiState(),
    val lastName: TextInputUiState = TextInputUiState(),
    val email: TextInputUiState = TextInputUiState(),
    val role: SelectableUiState = SelectableUiState(),
    val mainPolicyState: CheckboxUiState = CheckboxUiState(),
    val auPolicyState: CheckboxUiState = CheckboxUiState(),
    val auAdminPolicyState: CheckboxUiState = CheckboxUiState(),
    val roleBasedComponentsUiState: UserRole = UserRole.None,
    val issueCardToggleState: ToggleUiState = ToggleUiState()
) {
    data class TextInputUiState(
        val text: String? = null,
        val error: String? = null,
        val enabled: Boolean = true
    )

    data class ToggleUiState(
        val checked: Boolean = false,
        val enabled: Boolean = true
    )

    /**
     * Unlike the text and selection states, the error here is only a flag and carries no message.
     */
    data class CheckboxUiState(
        val checked: Boolean = false,
        val enabled: Boolean = true,
        val error: Boolean = false
    )

    /**
     * selectedItem stays null by default, before any item is chosen.
     */
    data class SelectableUiState(
        val items: List<BottomSheetItem> = emptyList(),
        val selectedItem: BottomSheetItem? = null,
        val error: String? = null
    )

    /**
     * None is the default value of roleBasedComponentsUiState.
     */
    enum class UserRole {
        Accountant,
        AuthorizedUser,
        AuthorizedAdminUser,
        None
    }
}
