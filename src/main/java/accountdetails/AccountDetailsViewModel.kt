package accountdetails

import androidx.compose.ui.text.AnnotatedString
import app.checking.CheckingAccountCopyItem
import app.checking.CheckingAccountUiState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface AccountDetailsViewModel : PresenterContract {

    val contentState: StateFlow<AsyncState<CheckingAccountUiState>>
    /**
     * dialogState7 (the legal footer text) may be null, while emptyDialogState always carries a config.
     */
    val dialogState7: StateFlow<AnnotatedString?>
    val emptyDialogState: StateFlow<DialogConfig>

    fun onBack()
    fun onRetry()
    fun onClose()
    fun onPause()
    fun onItemClick(item: CheckingAccountCopyItem)
}
