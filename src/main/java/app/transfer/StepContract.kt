/*
 * Presenter contract that exposes the current DetailsOrConfirmStep as a StateFlow and pop().
 */
package app.transfer

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface StepContract : PresenterContract {
    val stepState: StateFlow<DetailsOrConfirmStep>

    fun pop()
}
