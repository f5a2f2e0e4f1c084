/*
 * Supplies fixed sample data for previews by implementing the account details view model contract.
 * It exposes a loaded state with one primary account and three identical sub-accounts, a null
 * legal footer and a default dialog config. Every user callback does nothing, so previews stay
 * static.
 */
package accountdetails

import androidx.compose.ui.text.AnnotatedString
import app.checking.CheckingAccountCopyItem
import app.checking.CheckingAccountItemUiState
import app.checking.CheckingAccountUiState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FakeAccountDetailsViewModel : AccountDetailsViewModel {

    /**
     * Null here exercises the no-footer case that the interface allows.
     */
    override val dialogState7: StateFlow<AnnotatedString?> = MutableStateFlow(null)

    /**
     * This is a getter rather than a stored value, so each read builds a new flow holding the same
     * data, and nothing can be emitted into it later.
     */
    override val contentState: StateFlow<AsyncState<CheckingAccountUiState>>
        get() = MutableStateFlow(
            AsyncState.Data(
                CheckingAccountUiState(
                    title = "Title",
                    primaryAccount = CheckingAccountItemUiState(
                        title = "Title",
                        accountNumber = "12345678",
                        routingNumber = "87654321"
                    ),
                    orderCheckBookButton = true,
                    subAccounts = listOf(
                        CheckingAccountItemUiState(
                            title = "Title",
                            accountNumber = "12345678",
                            routingNumber = "87654321"
                        ),
                        CheckingAccountItemUiState(
                            title = "Title",
                            accountNumber = "12345678",
                            routingNumber = "87654321"
                        ),
                        CheckingAccountItemUiState(
                            title = "Title",
                            accountNumber = "12345678",
                            routingNumber = "87654321"
                        )
                    ),
                    divider = true
                )
            )
        )

    /**
     * Like contentState, each read returns a fresh flow with a new default config.
     */
    override val emptyDialogState: StateFlow<DialogConfig>
        get() = MutableStateFlow(DialogConfig.DefaultDialogConfig())

    override fun onPause() {}
    override fun onItemClick(item: CheckingAccountCopyItem) {}
    override fun onRetry() {}
    override fun onBack() {}
    override fun onClose() {}
}
