/*
 * Form edits go in through the set methods. Their checks come back as one ValidationResult flow
 * per field. submitInvite sends the form, and resultFlow carries the AsyncState of the
 * InviteUserResult.
 */
package app.account.access

import app.core.common.AsyncState
import app.invite2.InviteUserResult
import app.models.CardType
import app.models.InviteUserForm
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import validation.ValidationResult

/**
 * The invite flow's shared state: the form fields with their validation, the form sent with the
 * invite and the invite's result.
 */
interface InviteUserContract : DataCallback {
    val uiState: StateFlow<InviteUserForm>
    /**
     * Carries bare Unit signals, with no payload.
     */
    val events: SharedFlow<Unit>
    val resultFlow: SharedFlow<AsyncState<InviteUserResult>>
    val firstName: StateFlow<ValidationResult>
    val lastName: StateFlow<ValidationResult>
    val email: StateFlow<ValidationResult>
    val role: StateFlow<ValidationResult>
    val prefilled: StateFlow<Boolean>
    /**
     * admin and editable are nullable, so unlike prefilled and employee they can hold no value at
     * all.
     */
    val admin: StateFlow<Boolean?>
    val editable: StateFlow<Boolean?>
    val termsAccepted: StateFlow<ValidationResult>
    val employee: StateFlow<Boolean>

    fun setFirstName(firstName: String)

    fun setLastName(lastName: String)

    fun setEmail(email: String)

    fun setDialogVisible(visible: Boolean)

    fun setEmployee(isEmployee: Boolean)

    fun setEditable(editable: Boolean)

    fun setTermsAccepted(accepted: Boolean)

    fun setAdminFlag(isAdmin: Boolean)

    /**
     * Takes a Set, so each card type can be selected at most once.
     */
    fun setSelectedCards(selectedCards: Set<CardType>)

    fun validateAndClearCards()

    fun selectRole(roleId: String)

    fun resetCardTypes()

    /**
     * Limits are set per CardType. Each is optional: monthly and daily are nullable Longs, and atm
     * is a nullable Boolean.
     */
    fun updateCardLimit(cardType: CardType, monthly: Long?, daily: Long?, atm: Boolean?)

    fun submitInvite()

    fun trackCompleteProfile()
}
