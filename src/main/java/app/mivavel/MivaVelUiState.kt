/*
 * UI states for the company picker: idle, dismissed, or one resulting company.
 */
package app.mivavel

import app.company.Company

sealed class MivaVelUiState {
    data class CompanyResultState(val company: Company) : MivaVelUiState()
    object IdleState : MivaVelUiState()
    object DismissedState : MivaVelUiState()
}
