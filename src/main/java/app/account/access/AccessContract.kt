/*
 * The page reads everything from one state flow. It sends each field edit, toggle and navigation
 * action back through its own method.
 */
package app.account.access

import app.ui.base.PresenterContract
import invite.ui.InviteUserUiState
import kotlinx.coroutines.flow.StateFlow

/**
 * What the invite user page shows and the actions it sends.
 */
interface AccessContract : PresenterContract {
    val state: StateFlow<InviteUserUiState>

    fun setDarkMode(darkMode: Boolean)

    fun onSubmit()

    fun onNavigateBack()

    fun onFirstNameChanged(firstName: String)

    fun onLastNameChanged(lastName: String)

    fun onEmailChanged(email: String)

    /**
     * Gender is chosen by an Int index, while a role is chosen by its String id.
     */
    fun onGenderSelected(genderIndex: Int)

    fun setSubscribed(subscribed: Boolean)

    fun onRoleSelected(roleId: String)

    fun setTermsAccepted(accepted: Boolean)

    fun setMarketingOptIn(optedIn: Boolean)

    fun onBackClicked()
}
