/*
 * Extends the presenter contract with an observable, nullable dialog configuration and a
 * no-argument setDialog call.
 */
package app.dialog3

import app.dialog.DialogConfig
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface DialogHost : PresenterContract {
    val dialogState2: StateFlow<DialogConfig?>

    fun setDialog()
}
