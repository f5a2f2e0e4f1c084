/*
 * Turns the shared deposit state into this screen's state. Each shared value is handed to the view
 * with setParams, and the view's flow is collected. A non-null value starts a job on the default
 * dispatcher that decodes the back image bytes into a Bitmap and emits an EndorseState, while a
 * null value is emitted at once. submit and dismiss only forward to the router.
 */
package app.depositcheck

import app.ui.base.BasePresenter
import app.dispatch.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import C6.DepositCheckContract
import kotlinx.coroutines.flow.MutableStateFlow
import android.graphics.BitmapFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class EndorseCheckPresenterImpl(
    uiScope: CoroutineScope,
    viewModel: DepositCheckView,
    checkSharedViewModel: DepositCheckContract,
    private val router: EndorseCheckRouter,
    private val dispatcherProvider: DispatcherProvider,
) : BasePresenter<DepositCheckView>(uiScope, viewModel), DepositCheckScreen {

    private val imageFlow = MutableStateFlow<EndorseState?>(null)
    private var job: Job? = null

    init {
        checkSharedViewModel.depositState
            .onEach { viewModel.setParams(it) }
            .launchIn(uiScope)
        uiScope.launch {
            viewModel.getFlow().collect { currentValue ->
                job?.cancel()
                if (currentValue != null) {
                    job = launch(dispatcherProvider.default) {
                        val decodedImage = currentValue.getBackImage()?.getImage()
                        val imageBitmap =
                            if (decodedImage != null) {
                                // BitmapFactory returns null for bytes it cannot decode, and the
                                // state is still emitted in that case, just without an image.
                                BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.size)
                            } else {
                                null
                            }

                        currentState().emit(EndorseState(currentValue, imageBitmap))
                    }
                } else {
                    currentState().emit(null)
                }
            }
        }
    }

    override fun currentState(): MutableStateFlow<EndorseState?> = imageFlow


    override fun submit() {
        router.navigateAccepted()
    }

    override fun dismiss() {
        router.navigateDeclined()
    }
}
