package app.lantelix.presenter

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow as N_2

interface ErrorStatePresenter : PresenterContract {
    /**
     * The star projection leaves the state's type argument unknown to callers.
     */
    fun getState(): N_2<*>
    fun showError(errorMessage: String)
}
