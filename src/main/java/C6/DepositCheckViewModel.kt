/*
 * Holds the latest deposit parameters in a state flow that starts from default DepositParams;
 * setDepositParams replaces the whole value for collectors.
 */
package C6

import androidx.lifecycle.ViewModel
import com.belrano.app.ui.pages.depositcheck.shared.DepositParams
import kotlinx.coroutines.flow.MutableStateFlow

class DepositCheckViewModel : ViewModel(), DepositCheckContract {

    override val depositState: MutableStateFlow<DepositParams> = MutableStateFlow(DepositParams())

    override fun setDepositParams(depositParams: DepositParams) {
        depositState.value = depositParams
    }
}
