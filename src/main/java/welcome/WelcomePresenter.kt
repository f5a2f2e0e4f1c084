/*
 * Login first records the welcome as done inside the UI scope and only then navigates, so the
 * preference write finishes before the login page opens; sign-up navigates at once.
 */
package welcome

import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WelcomePresenter(
    uiScope: CoroutineScope,
    viewModel: WelcomeViewModel,
    private val actions: WelcomeActions,
) : BasePresenter<WelcomeViewModel>(uiScope, viewModel) {

    fun onLogin() {
        uiScope.launch {
            viewModel.completeWelcome()
            actions.openLogin()
        }
    }

    fun onSignUp() {
        actions.openSignUp()
    }
}
