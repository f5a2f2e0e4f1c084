/*
 * Drives the MFA flow by watching the view model's state and asking the router to replace the
 * screen with the MFA graph when CloseMFA arrives.
 */
package mfa2

import app.mfa.MfaViewState
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MFAPresenterImpl(
    uiScope: CoroutineScope,
    viewModel: MFAViewModel,
    private val router: MFARouter2,
) : BasePresenter<MFAViewModel>(
    uiScope = uiScope,
    viewModel  = viewModel
), MFAPresenter {
    init {

            // Collected in uiScope, so it stops when that scope is cancelled; every state other
            // than CloseMFA is ignored.
            viewModel.mfaState.onEach {
                when(it){
                    MfaViewState.CloseMFA -> {
                        router.openMfaGraph()
                    }
                    else ->{}
                }
            }.launchIn(uiScope)


    }
    override fun onBack() {
        router.openMfaGraph()
        viewModel.waitForToken()

    }
}
