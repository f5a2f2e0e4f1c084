/*
 * Presenter for the transfer flow that copies the shared view model's body step into its own state
 * flow and turns header edit-mode changes into navigation. Both collectors start in onCreate on
 * uiScope, so stepState stays at Details until onCreate has run.
 */
package app.transfer

import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class TransferMoneyPresenterImpl(
    uiScope: CoroutineScope,
    viewModel: StepView,
    private val router: StepNavigator,

    ) : BasePresenter<StepView>(uiScope, viewModel), StepContract {

    private val currentPage: MutableStateFlow<DetailsOrConfirmStep> = MutableStateFlow(DetailsOrConfirmStep.Details)

    override fun onCreate() {
        super<BasePresenter>.onCreate()

        uiScope.launch {
            viewModel.bodyState.collect {
                currentPage.emit(it)
            }
        }

        uiScope.launch {
            viewModel.headerState.collect {
                when (it) {
                    // Edit steps back through pop, Done calls router.start, and any other mode is
                    // ignored.
                    EditMode.Edit -> {
                        pop()
                    }

                    EditMode.Done -> {
                        router.start()
                    }
                    else -> {}
                }
            }
        }
    }

    override val stepState: MutableStateFlow<DetailsOrConfirmStep>
        get() = currentPage

    override fun pop() {
        router.pop()
    }
}
