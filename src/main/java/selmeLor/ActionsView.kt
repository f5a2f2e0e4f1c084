/*
 * Bank account actions contract: state flows for the sheet, money input, dialog and two async
 * loads, plus BankAction target calls.
 */
package selmeLor

import app.banking.ui.BankAccountBottomSheetState
import app.banking.ui.BankAction
import app.banking.ui.MoneyInputUIState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow

interface ActionsView : PresenterContract {
    /**
     * Maps a dialog config, which may be null, to its callback, or null when there is none.
     */
    fun getAction(config: DialogConfig?): (() -> Unit)?

    fun getCallback(config: DialogConfig?): (() -> Unit)?

    val first: StateFlow<Boolean>
    val footer: StateFlow<String?>
    val header: StateFlow<BankAccountBottomSheetState?>
    val items: StateFlow<String>
    val label: StateFlow<DialogConfig?>
    /**
     * Star-projected, so readers see only the async state, not its payload type.
     */
    val second: StateFlow<AsyncState<*>>
    val status: StateFlow<MoneyInputUIState?>
    val subtitle: StateFlow<AsyncState<*>>

    fun onDone()

    fun onRefresh()

    fun removeTarget(type: BankAction)

    fun setId(id: Long)

    fun setTarget(type: BankAction)

    fun setTitle(memo: String)

    fun showAction(type: BankAction, item: BottomSheetItem)
}
