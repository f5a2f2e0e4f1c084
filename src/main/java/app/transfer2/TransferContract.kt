package app.transfer2

import app.payment5.DisclaimerUiModel
import app.transfer.TransferMoneyState
import app.core.common.AsyncState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared contract that exposes the visible transfer state and submit intent.
 */
interface TransferContract {
    val transferState: MutableStateFlow<AsyncState<TransferMoneyState>>
    /**
     * In TransferViewModel this holds the RENVOMEX disclaimer check result, set once both accounts
     * are known.
     */
    val loadingState: MutableStateFlow<Boolean>

    fun updateTransferDetails(transferMoneyState: TransferMoneyState?)
    fun submitTransfer(disclaimers: DisclaimerUiModel?)
}
