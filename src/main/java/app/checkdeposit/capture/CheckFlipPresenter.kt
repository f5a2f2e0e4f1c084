/*
 * Presents a two-sided check flip view and folds the load results of its front and back images
 * into a single AsyncState. Each side's result arrives through bindAction into its own flow, and
 * onStart combines the two and pushes every distinct outcome both into this presenter's state and
 * into the view model through updateState. The events flow holds the index of the shown side: 0
 * for front, 1 for back. It is written when the view model's warning flow names a side, and when
 * hide runs.
 */
package app.checkdeposit.capture

import app.ui.base.BasePresenter
import app.core.common.AsyncState
import app.core.common.isData
import app.core.common.isError
import app.ui.flippable.FlipController
import app.ui.flippable.FlipSide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.presenter.ActionPresenter
import app.presenter.BackNavigator
import app.presenter.Presenter

internal class CheckFlipPresenter(
    uiScope: CoroutineScope,
    viewModel: ActionPresenter,
    private val router: BackNavigator,
    private val flipController: FlipController,
) : BasePresenter<ActionPresenter>(uiScope, viewModel), Presenter<Int?, AsyncState<Unit>> {

    override val progress = viewModel.progress

    /**
     * Starts as Loading; only updateState writes it afterwards, and observeState hands out this
     * same mutable flow.
     */
    private val _state = MutableStateFlow<AsyncState<Unit>>(AsyncState.Loading())

    // Index of the check side currently shown
    private val _eventFlow = MutableStateFlow<Int?>(null)
    override val events: MutableStateFlow<Int?> get() = _eventFlow

    /**
     * Per-side results that stay Loading until bindAction reports that side; onStart reads both.
     */
    private val frontState = MutableStateFlow<AsyncState<Unit>>(AsyncState.Loading())
    private val backState = MutableStateFlow<AsyncState<Unit>>(AsyncState.Loading())

    init {
        // Maps each warning's CheckSide to its index so observers of events learn which side to
        // show.
        viewModel.warning.onEach { surface ->
            events.value = when (surface) {
                CheckSide.FRONT -> 0
                CheckSide.BACK -> 1
            }
        }.launchIn(uiScope)
    }

    override fun observeState(): MutableStateFlow<AsyncState<Unit>> = _state

    override fun bridge(): FlipController = flipController

    override fun refresh() {
        router.navigateBack()
    }

    override fun hide() {
        // Records the side on screen before hiding; a controller still in INITIALIZED is stored as
        // 0, the same as the front.
        events.value = indexFromSurface(bridge().side)
        viewModel.hide()
    }

    override fun setStep(index: Int) {
        val targetSurface = surfaceFromIndex(index)
        // Skips the flip when the requested side is already shown; otherwise one flip toggles
        // sides, e.g. index 1 with the front showing gives BACK, which is not FRONT, and 1 is not
        // 0, so it flips.
        if (targetSurface == bridge().side || index == indexFromSurface(bridge().side)) return
        bridge().flip()
    }

    override fun bindAction(surface: FlipSide, currentState: AsyncState<Unit>) {
        when (surface) {
            FlipSide.FRONT -> frontState.value = currentState
            FlipSide.BACK -> backState.value = currentState
            else -> {}
        }
    }

    /**
     * Each call starts a new collection in uiScope; for example front Data with back still Loading
     * yields Loading, and it becomes Data only once back also reports Data.
     */
    override fun onStart() {
        // An error on either side wins; both sides must hold data to count as loaded
        combine(frontState, backState) { front, back ->
            when {
                front.isError() || back.isError() -> AsyncState.Error(null)
                front.isData() && back.isData() -> AsyncState.Data(Unit)
                else -> AsyncState.Loading(Unit)
            }
        }
            .distinctUntilChanged()
            .onStart { updateState(AsyncState.Loading()) }
            .catch { updateState(AsyncState.Error(it)) }
            .onEach { newState -> updateState(newState) }
            .launchIn(uiScope)
    }

    /**
     * Keeps the presenter's own state and the view model's bound view on the same value.
     */
    private fun updateState(newState: AsyncState<Unit>) {
        observeState().value = newState
        viewModel.bindView(newState)
    }

    private fun surfaceFromIndex(index: Int?): FlipSide = when (index) {
        0 -> FlipSide.FRONT
        1 -> FlipSide.BACK
        else -> FlipSide.INITIALIZED
    }

    private fun indexFromSurface(surface: FlipSide): Int = when (surface) {
        FlipSide.FRONT -> 0
        FlipSide.BACK -> 1
        FlipSide.INITIALIZED -> 0
    }
}
