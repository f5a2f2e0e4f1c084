/*
 * Presenter contract adding an untyped state stream and a way to report error messages.
 */
package app.lantelix.presenter

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface ErrorStatePresenter : PresenterContract {
    fun getState(): StateFlow<*>
    fun showError(errorMessage: String)
}
