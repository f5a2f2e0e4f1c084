/*
 * Turns the checking account domain state into its UI state.
 */
package app.accountdetails

import accountdetails2.CheckingAccountState
import app.checking.CheckingAccountUiState

interface AccountDetailsMapper {
    fun map(state: CheckingAccountState): CheckingAccountUiState
}
