/*
 * Whole-screen state: a title, an optional primary row, zero or more sub-account rows, and flags
 * for the checkbook button and divider.
 */
package app.checking

data class CheckingAccountUiState(
  val title: String,
  val primaryAccount: CheckingAccountItemUiState?,
  val orderCheckBookButton: Boolean,
  val subAccounts: List<CheckingAccountItemUiState>,
  val divider: Boolean
) {
  companion object Factory {
    /**
     * Produces a screen with no rows and both flags off; the resource provider uses it for empty
     * and error states.
     */
    fun createEmpty(
      title: String,
    ) = CheckingAccountUiState(
      title = title,
      primaryAccount = null,
      orderCheckBookButton = false,
      subAccounts = emptyList(),
      divider = false
    )
  }
}
