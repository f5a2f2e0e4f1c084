/*
 * Builds each new InviteUserUiState from the current one plus validation results, returning a copy
 * with only one area changed: policy toggles, name and email fields, access policy or role. Error
 * text comes from ResourceProvider. withRoleItems should run before withRole, because withRole
 * picks its selected item from the items already in current.role.
 */
package app.account.edit

import app.models.UserRole
import app.util.toBooleanOrFalse
import invite.ui.InviteUserUiState
import validation.ValidationResult

class AccountEditReducer(
	private val resourceProvider: ResourceProvider
) {

	fun withToggle(current: InviteUserUiState, isChecked: Boolean?): InviteUserUiState =
		current.copy(auPolicyState = current.auPolicyState.copy(checked = isChecked.toBooleanOrFalse()))

	/**
	 * One flag drives both toggles. When it resolves to true, the admin policy is checked and the
	 * plain policy becomes disabled. When it resolves to false, the admin policy is unchecked and
	 * the plain policy is enabled.
	 */
	fun withToggles(current: InviteUserUiState, isChecked: Boolean?): InviteUserUiState =
		current.copy(
			auPolicyState = current.auPolicyState.copy(enabled = !isChecked.toBooleanOrFalse()),
			auAdminPolicyState = current.auAdminPolicyState.copy(checked = isChecked.toBooleanOrFalse())
		)

	/**
	 * Email errors use accessLabel, which gives different text for an empty value and a pattern
	 * mismatch. The `as String` cast throws if the input is null or not a String.
	 */
	fun withEmail(current: InviteUserUiState, email: ValidationResult) =
		current.copy(
			email = current.email.copy(
				text = email.input as String,
				error = resourceProvider.accessLabel(email.error)
			)
		)

	/**
	 * The caller passes `disabled`, which is inverted here to set the field's enabled flag.
	 */
	fun withFirstName(current: InviteUserUiState, firstName: ValidationResult, disabled: Boolean): InviteUserUiState =
		current.copy(
			firstName = current.firstName.copy(
				text = firstName.input as String,
				error = resourceProvider.optionalLabel(firstName.error),
				enabled = disabled.not()
			)
		)

	fun withLastName(current: InviteUserUiState, lastName: ValidationResult, disabled: Boolean): InviteUserUiState =
		current.copy(
			lastName = current.lastName.copy(
				text = lastName.input as String,
				error = resourceProvider.optionalLabel(lastName.error),
				enabled = disabled.not()
			)
		)

	/**
	 * Error is true whenever validation fails, whatever the checked value is.
	 */
	fun withAccessState(current: InviteUserUiState, state: ValidationResult): InviteUserUiState =
		current.copy(
			mainPolicyState = current.mainPolicyState.copy(
				checked = (state.input as Boolean?).toBooleanOrFalse(),
				error = !state.isValid()
			)
		)

	fun withRoleItems(current: InviteUserUiState): InviteUserUiState =
		current.copy(role = current.role.copy(items = resourceProvider.roleItems()))

	fun withRole(
		current: InviteUserUiState,
		role: ValidationResult,
		isAllowAdminUser: Boolean,
		isVirtualCardEnabled: Boolean
	): InviteUserUiState {
		// Admin users are shown under the plain authorized user role
		val finalRole: Any? =
			if (role.input == UserRole.AuthorizedAdminUser) {
				UserRole.AuthorizedUser
			} else role.input
		// The selected item is found by matching an item id to the enum name. The result is null
		// when role items are not loaded yet or no item matches.
		return current.copy(
			role = current.role.copy(
				selectedItem = current.role.items.firstOrNull { it.id == (finalRole as UserRole?)?.name },
				error = resourceProvider.optionalLabel(role.error)
			),
			roleBasedComponentsUiState = when (finalRole) {
				UserRole.Accountant -> {
					InviteUserUiState.UserRole.Accountant
				}
				// With input AuthorizedAdminUser and isAllowAdminUser false, the list shows
				// AuthorizedUser and the components show AuthorizedUser. If isAllowAdminUser is
				// true, the components show AuthorizedAdminUser.
				UserRole.AuthorizedUser -> if (isAllowAdminUser) {
					InviteUserUiState.UserRole.AuthorizedAdminUser
				} else {
					InviteUserUiState.UserRole.AuthorizedUser
				}
				else -> InviteUserUiState.UserRole.None
			},
			issueCardToggleState = if (UserRole.Employee == finalRole) {
				// For Employee the toggle is locked but still reflects isVirtualCardEnabled.
				current.issueCardToggleState.copy(checked = isVirtualCardEnabled, enabled = false)
			} else {
				current.issueCardToggleState.copy(checked = isVirtualCardEnabled, enabled = true)
			}
		)
	}
}
