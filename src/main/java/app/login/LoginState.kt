/*
 * Login progress: not started, in flight, or finished with the signed-in user.
 */
package app.login

import app.models.UserEntity

sealed class LoginState {
	data object None : LoginState()
	data object Loading : LoginState()
	data class Success(val user: UserEntity, val displaySMSOptInPage: Boolean = false) : LoginState()
}
