/*
 * Turns the view model's async state into what the chat page shows and where the router goes.
 * Loading sets closeAction to Loading so the page shows its loader, and every other state resets
 * it to Empty. Data pushes the UIClient it carries. Error raises a non-cancelable dialog. Any view
 * model event pops the page, and so does a positive click on that dialog.
 */
package chat

import app.ui.base.BasePresenter
import com.salesforce.android.smi.ui.UIClient
import app.core.common.AsyncState
import app.dialog.DialogConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.dialog.states.GenericDialogState

class ChatPresenterImpl(uiScope: CoroutineScope, viewModel: SalesforcePresenter, private val router: SalesforceRouter) :
    BasePresenter<SalesforcePresenter>(uiScope, viewModel), SalesforceView {

    /**
     * Starts Empty, so the loader stays hidden until the view model reports Loading.
     */
    private val state: MutableStateFlow<AsyncState<*>> = MutableStateFlow(AsyncState.Empty)
    override val closeAction: MutableStateFlow<AsyncState<*>>
        get() = state

    /**
     * Both subscriptions start at construction and last as long as uiScope.
     */
    init {
        observeState()
    }

    private fun observeState() {
        // The event's content is ignored; any emission leads to one pop.
        viewModel.events.onEach {
            router.pop()
        }.launchIn(uiScope)
        viewModel.state.onEach { asyncState ->
            when {
                asyncState is AsyncState.Empty -> {
                    closeAction.value = AsyncState.Empty
                }

                asyncState is AsyncState.Loading<*> -> {
                    closeAction.value = AsyncState.Loading<Any>()
                }

                asyncState is AsyncState.Error<*> -> {
                    // The loader is hidden before the dialog appears; the page is popped only
                    // through onDialogPositiveClick.
                    closeAction.value = AsyncState.Empty
                    mutableDialogState.value = GenericDialogState(isCancelable = false)
                }

                asyncState is AsyncState.Data<*> -> {
                    closeAction.value = AsyncState.Empty
                    // closeAction is reset before the push, so the page's loader has faded out by
                    // the time the client is handed to the router.
                    router.push(asyncState.data as UIClient)
                }
            }
        }.launchIn(uiScope)
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handler always runs first; only a GenericDialogState also pops the page, and
        // other dialog types get just the base behavior.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is GenericDialogState -> router.pop()
            else -> Unit
        }
    }
}
