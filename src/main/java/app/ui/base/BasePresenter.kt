/*
 * Supplies shared presenter behaviour. Creation notifies the paired view model through
 * onDataChanged. A single dialog state flow starts at the default config, is exposed to the view,
 * and is reset by every dialog click or reset callback. Coroutines started here run in the
 * injected UI scope.
 */
package app.ui.base

import app.dialog.DialogConfig
import app.dialog.resetDialogState
import app.dialog.toFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BasePresenter<VM : DataCallback>(
    protected val uiScope: CoroutineScope,
    protected val viewModel: VM,
) : PresenterContract {

    override fun onCreate() {
        viewModel.onDataChanged()
    }

    override fun onStart() {
        // No-op by default; subclasses may override.
    }

    override fun onStop() {
        // No-op by default; subclasses may override.
    }

    override fun onDestroy() {
        // No-op by default; subclasses may override.
    }

    /**
     * Read by getDialogState and reset by all four dialog callbacks; it is protected so subclasses
     * can set a config to show a dialog.
     */
    protected val mutableDialogState: MutableStateFlow<DialogConfig> =
        MutableStateFlow(DialogConfig.DefaultDialogConfig())

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The passed config is ignored, so each callback resets the state whichever dialog was
        // shown.
        mutableDialogState.resetDialogState()
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        mutableDialogState.resetDialogState()
    }

    /**
     * Overrides with the presenter's own dialog state.
     */
    override fun getDialogState(): Flow<DialogConfig> {
        return mutableDialogState.toFlow()
    }

    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        mutableDialogState.resetDialogState()
    }

    override fun onDialogReset(dialogUiState: DialogConfig) {
        mutableDialogState.resetDialogState()
    }

    fun launchInUiScope(block: suspend CoroutineScope.() -> Unit): Job {
        // The returned Job belongs to uiScope, so cancelling that scope cancels it too.
        return uiScope.launch(block = block)
    }
}
