package accountdetails

import app.checking.CheckingAccountCopyItem
import app.checking.CheckingAccountUiState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface AccountDetailsViewModel : PresenterContract {

    val uiState: StateFlow<AsyncState<CheckingAccountUiState>>
    /**
     * popupState may be null, while dialogUiState always carries a config.
     */
    val popupState: StateFlow<DialogConfig?>
    val dialogUiState: StateFlow<DialogConfig>

    fun onBack()
    fun onRetry()
    fun onClose()
    fun onPause()
    fun onItemClick(item: CheckingAccountCopyItem)
}
