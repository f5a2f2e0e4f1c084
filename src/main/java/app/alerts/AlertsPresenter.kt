/*
 * Turns the view model's flows into three state flows that the screen observes: a search query, a
 * details UI state and a submit button state. The init block subscribes to the view model flows in
 * uiScope. Each subscription that updates uiState passes the current value and the new emission to
 * the mapper and stores the result, so the latest value from every source builds up in one object.
 * Submit results switch the button between loading and idle and open dialogs. User callbacks are
 * forwarded to the view model or the router.
 */
package app.alerts

import app.alerts.details.AlertSettingsPresenter
import app.alerts.details.AlertsRouter
import app.alerts.details.AlertsViewModel
import app.alerts.list.AlertsResourceProvider
import app.alertsettings.state.AlertSettingsDetailsUiState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.dialog.states.TransferDialogState
import app.ui.base.BasePresenter
import app.util.capitalizeFirst
import app.util.emptyString
import app.widgets.button.ButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class AlertsPresenter(
    uiScope: CoroutineScope,
    viewModel: AlertsViewModel,
    private val router: AlertsRouter,
    private val alertsResourceProvider: AlertsResourceProvider,
    private val mapper: AlertSettingsMapper
) : BasePresenter<AlertsViewModel>(
    uiScope = uiScope,
    viewModel = viewModel
), AlertSettingsPresenter {

    override val searchQuery = MutableStateFlow(String.emptyString())

    override val uiState = MutableStateFlow(
        AlertSettingsDetailsUiState()
    )
    override val buttonState = MutableStateFlow<ButtonState>(
        ButtonState.IdleState
    )


    init {
        viewModel.uiState
            .filterNotNull()
            .map {
                // The item title from the resource provider becomes the query, with each
                // space-separated word passed through capitalizeFirst.
                encodeWords(alertsResourceProvider.getItemTitle(it))
            }.onEach {
                searchQuery.value = it
            }.launchIn(uiScope)

        viewModel.uiState
            .filterNotNull()
            .onEach {
                uiState.value = mapper.withEntitySettings(
                    uiState.value,
                    it
                )
            }.launchIn(uiScope)

        viewModel.toggles
            .onEach {
                uiState.value = mapper.withDeliveryMethods(
                    uiState.value,
                    it
                )
            }.launchIn(uiScope)

        viewModel.selectedFrequencyState
            .onEach {
                uiState.value = mapper.withSelectedChannel(
                    uiState.value,
                    it
                )
            }.launchIn(uiScope)

        viewModel.submitEnabled
            .onEach {
                // The negation of submitEnabled is passed, so withEnabled receives true whenever
                // submit is disabled.
                uiState.value = mapper.withEnabled(
                    uiState.value,
                    !it
                )
            }.launchIn(uiScope)

        viewModel.amountState
            .filterNotNull()
            .onEach {
                uiState.value = mapper.withDelay(
                    uiState.value,
                    it
                )
            }.launchIn(uiScope)

        // combine emits only after both flows have emitted, and then pairs their latest values.
        // The filter drops any pair with a null side, so requireNotNull below cannot throw, and
        // withDays is not called until both values exist.
        viewModel.uiState.combine(
            viewModel.thresholdState
        ) { first, second ->
            first to second
        }.filter { (first, second) ->
            second != null && first != null
        }.onEach { (first, second) ->
            uiState.value = mapper.withDays(
                uiState.value,
                requireNotNull(first),
                requireNotNull(second)
            )
        }.launchIn(uiScope)


        // Every submit result goes through applyEvent, which updates the button and may open a
        // dialog.
        viewModel.submitState
            .onEach {
                applyEvent(it)
            }.launchIn(uiScope)
    }

    /**
     * Splitting on a single space and joining with one keeps runs of spaces intact, because
     * consecutive spaces give empty pieces that are rejoined as they were.
     */
    private fun encodeWords(input: String): String = input.split(" ")
        .joinToString(" ") {
            it.capitalizeFirst()
        }

    /**
     * Every branch sets buttonState. Only Data and Error also replace the inherited dialog state,
     * and Error shows a GenericDialogState.
     */
    private fun applyEvent(event: AsyncState<*>) {
        when (event) {
            is AsyncState.Data -> {
                buttonState.value = ButtonState.IdleState

                // This dialog type is what onDialogPositiveClick checks before navigating back.
                mutableDialogState.value =
                    TransferDialogState
            }

            is AsyncState.Error -> {
                buttonState.value = ButtonState.IdleState

                mutableDialogState.value =
                    GenericDialogState()
            }

            // An empty result only resets the button and opens no dialog.
            AsyncState.Empty -> {
                buttonState.value = ButtonState.IdleState
            }

            is AsyncState.Loading -> {
                buttonState.value = ButtonState.LoadingState
            }
        }
    }

    override fun onTimeSelected(
        time: Long
    ) {
        viewModel.updateAmount(
            time
        )
    }

    override fun onItemSelected(
        id: String
    ) {
        viewModel.toggleSetting(
            id
        )
    }

    /**
     * The base handling runs first. Only the transfer dialog shown after a successful submit then
     * closes the screen.
     */
    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)

        if (dialogUiState is TransferDialogState) {
            router.goBack()
        }
    }

    override fun onItemPicked(
        selectedItem: String
    ) {
        viewModel.setSelectedFrequency(
            selectedItem
        )
    }

    override fun onFrequencySelected(
        frequency: Int
    ) {
        viewModel.updateThreshold(
            frequency
        )
    }

    override fun onNavigateForward() {
        router.openDefault()
    }

    /**
     * Retrying submits again, and the new result comes back through submitState into applyEvent.
     */
    override fun onRetry() {
        viewModel.submit()
    }

    override fun onDismiss() {
        router.goBack()
    }
}
