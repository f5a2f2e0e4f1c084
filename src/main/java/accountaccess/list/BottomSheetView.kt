/*
 * Contract of the bottom sheet on the account access list. It exposes the sheet's pending state
 * and the loaded access users as flows, and takes calls to show, hide, dismiss, select an item and
 * refresh.
 */
package accountaccess.list

import app.account.access2.AccountAccessUserUiState
import app.bottomsheet.BottomSheetState
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow

interface BottomSheetView : PresenterContract {
    val pendingAction: StateFlow<BottomSheetState?>

    fun showLoading()

    val selectedOption: StateFlow<AsyncState<List<AccountAccessUserUiState>>>

    fun hideSheet()

    fun dismiss()

    fun showSheet()

    fun selectItem(selectedAction: BottomSheetItem)

    fun refresh()
}
