/*
 * Defines presenter lifecycle and dialog callbacks with empty default bodies, so implementers
 * override only the ones they need.
 */
package app.ui.base

import app.dialog.DialogConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface PresenterContract {

    fun onCreate() {}

    fun onStart() {}

    fun onResume() {}

    fun onStop() {}

    fun onDestroy() {}

    /**
     * Each call builds a new flow holding the default config, unconnected to any dialog state the
     * presenter later changes.
     */
    fun getDialogState(): Flow<DialogConfig> = MutableStateFlow(DialogConfig.DefaultDialogConfig())

    fun onDialogPositiveClick(dialogUiState: DialogConfig) {}

    fun onDialogNegativeClick(dialogUiState: DialogConfig) {}

    fun onDialogPrimaryClick(dialogUiState: DialogConfig) {}

    fun onDialogReset(dialogUiState: DialogConfig) {}

}
