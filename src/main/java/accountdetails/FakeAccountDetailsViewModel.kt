package accountdetails

import app.checking.CheckingAccountCopyItem
import app.checking.CheckingAccountItemUiState
import app.checking.CheckingAccountUiState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Static data for previews; every callback below does nothing.
 */
class FakeAccountDetailsViewModel : AccountDetailsViewModel {

    /**
     * Stays null, so the preview never shows a popup.
     */
    override val popupState: StateFlow<DialogConfig?> = MutableStateFlow(null)

    /**
     * This is a getter, so every read builds a new flow; collectors get a fixed snapshot that
     * never updates.
     */
    override val uiState: StateFlow<AsyncState<CheckingAccountUiState>>
        get() = MutableStateFlow(
            AsyncState.Success(
                CheckingAccountUiState(
                    title = "Title",
                    headerData = CheckingAccountItemUiState(
                        name = "Title",
                        value = "12345678",
                        valueCopy = "87654321"
                    ),
                    areCopyButtonsVisible = true,
                    balanceData = listOf(
                        CheckingAccountItemUiState(
                            name = "Title",
                            value = "12345678",
                            valueCopy = "87654321"
                        ),
                        CheckingAccountItemUiState(
                            name = "Title",
                            value = "12345678",
                            valueCopy = "87654321"
                        ),
                        CheckingAccountItemUiState(
                            name = "Title",
                            value = "12345678",
                            valueCopy = "87654321"
                        )
                    ),
                    isRetryVisible = true
                )
            )
        )

    /**
     * Also a getter, giving a fresh default config on each read.
     */
    override val dialogUiState: StateFlow<DialogConfig>
        get() = MutableStateFlow(DialogConfig.DefaultDialogConfig())

    override fun onPause() {}
    override fun onItemClick(item: CheckingAccountCopyItem) {}
    override fun onRetry() {}
    override fun onBack() {}
    override fun onClose() {}
}
