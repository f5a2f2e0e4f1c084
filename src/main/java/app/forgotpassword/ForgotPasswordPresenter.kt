/*
 * Connects the forgot-password view model to the view. onStart launches two collections in
 * uiScope. The first maps the view model's input-validation state into a hint, which is exposed
 * through actions. The second turns request events into a dialog config on state and a button
 * state on events. Email edits and submit are forwarded to the view model, and pop goes to the
 * router. Nothing from the view model reaches the view until onStart has run.
 */
package app.forgotpassword

import app.core.common.AsyncState
import app.core.common.isLoading
import app.dialog.DialogConfig
import app.dialog.states.EmailPolicyDialogState
import app.dialog.states.GenericDialogState
import app.payees.hint.AbstractHint
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import app.widgets.button.emitIdleState
import app.widgets.button.emitLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import validation2.InputValidatorState

class ForgotPasswordPresenter(
    uiScope: CoroutineScope,
    viewModel: ForgotPasswordViewModelContract,
    private val router: ForgotPasswordRouter
) : BasePresenter<ForgotPasswordViewModelContract>(uiScope, viewModel),
    ForgotPasswordView {

    /**
     * Stays null until the first mapped input state arrives after onStart. It backs the actions
     * property.
     */
    private val inputState = MutableStateFlow<AbstractHint.InitialHint?>(null)

    override val state: MutableStateFlow<DialogConfig> = MutableStateFlow(DialogConfig.DefaultDialogConfig())

    override val actions: MutableStateFlow<AbstractHint.InitialHint?>
        get() = inputState

    /**
     * A shared flow with no replay, so button states emitted while nothing collects are dropped
     * rather than cached.
     */
    override val events: MutableSharedFlow<ButtonState> =
        MutableSharedFlow<ButtonState>()

    override fun onSubmit() {
        viewModel.submit()
    }

    override fun onEmailChanged(email: String?) {
        viewModel.updateEmail(email)
    }

    override fun onStart() {
        val inputMappingFlow = InputMappingFlow(viewModel.state)

        inputMappingFlow
            .onEach { inputState.emit(it) }
            .launchIn(uiScope)

        uiScope.launch {
            // Collecting suspends for as long as the view model emits, so it runs in its own
            // coroutine, separate from the hint flow.
            viewModel.events.collect(ForgotPasswordEventCollector(this@ForgotPasswordPresenter))
        }
    }

    override fun pop() {
        router.pop()
    }

    // Shows the result of a reset request: the email dialog on success, the generic error dialog on failure.
    private class ForgotPasswordEventCollector(private val presenter: ForgotPasswordPresenter) :
        FlowCollector<AsyncState<*>> {

        override suspend fun emit(value: AsyncState<*>) {
            when (value) {
                is AsyncState.Loading -> {
                    presenter.events.emitLoadingState()
                }
                is AsyncState.Data -> {
                    // The cast relies on the view model attaching the submitted email string to
                    // the result through withData.
                    presenter.state.value = EmailPolicyDialogState(value.data as String)
                }
                is AsyncState.Error -> {
                    presenter.state.value = GenericDialogState()
                }
                else -> Unit
            }

            // After Loading the button stays in its loading state. Data, Error and any other state
            // reset it to idle.
            if (value.isLoading()) return

            presenter.events.emitIdleState()
        }
    }

    // Maps the view model's input state to the hint shown by the view.
    private class InputMappingFlow(private val flow: Flow<InputValidatorState?>) :
        Flow<AbstractHint.InitialHint> {

        override suspend fun collect(collector: FlowCollector<AbstractHint.InitialHint>) {
            flow.collect(InputMappingCollector(collector))
        }

        private class InputMappingCollector(private val collector: FlowCollector<AbstractHint.InitialHint>) :
            FlowCollector<InputValidatorState?> {

            override suspend fun emit(value: InputValidatorState?) {
                // A null state becomes a hint with no error and empty input text.
                collector.emit(AbstractHint.InitialHint(value?.error, value?.input.orEmpty()))
            }
        }

    }
}
