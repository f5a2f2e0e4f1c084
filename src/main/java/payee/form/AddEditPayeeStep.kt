/*
 * Pairs a payee form step type with its PayeeMode.
 */
package payee.form

data class AddEditPayeeStep(val type: PayeeStepType, val editMode: PayeeMode)
