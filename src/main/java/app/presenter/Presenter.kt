/*
 * Generic presenter with event type E and state type S, bound to a flip side, bridged to a flip
 * controller, and stepped by index.
 */
package app.presenter

import app.ui.base.PresenterContract
import app.ui.flippable.FlipController
import app.ui.flippable.FlipSide
import kotlinx.coroutines.flow.StateFlow

interface Presenter<E, S> : PresenterContract {
    fun bindAction(surface: FlipSide, currentState: S)

    fun bridge(): FlipController

    val events: StateFlow<E>

    fun hide()

    fun observeState(): StateFlow<S>

    val progress: StateFlow<*>

    fun refresh()

    fun setStep(index: Int)
}
