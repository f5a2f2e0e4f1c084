package signinsecuritypresenter

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.ui.base.BasePresenter
import app.zalravex.SignInAndSecurityData
import app.zalravex.compose.BackHandler
import app.zalravex.compose.BillViewModel
import app.zalravex.compose.ZalraVexView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class SignInAndSecurityPresenter(
    uiScope: CoroutineScope,
    viewModel: BillViewModel,
    private val router: BackHandler,
) : BasePresenter<BillViewModel>(uiScope, viewModel), ZalraVexView {

    override val userState: Flow<AsyncState<SignInAndSecurityData>>
        get() = viewModel.uiState

    override val dialogState: StateFlow<DialogConfig>
        get() = mutableDialogState

    override fun onBackPressed() {
        router.pop()
    }

    override fun setBusy(busy: Boolean) {
        viewModel.setBiometricsEnabled(busy)
    }
}
