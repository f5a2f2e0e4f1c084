package C6

import com.belrano.app.ui.pages.depositcheck.shared.DepositParams
import kotlinx.coroutines.flow.StateFlow

/**
 * Deposit params shared by the deposit and endorse pages of one deposit.
 */
interface DepositCheckContract {
    val depositState: StateFlow<DepositParams>
    fun setDepositParams(depositParams: DepositParams)
}
