/*
 * Keeps deposit parameters in saved state and mirrors them in a flow that getFlow exposes.
 * setParams writes to both. On creation it also starts loading amount limits and allows a cached
 * result.
 */
package app.depositcheck

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.belrano.app.ui.pages.depositcheck.shared.DepositParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class EndorseViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val depositCheckRepository: DepositCheckRepository
) : BaseViewModel(), DepositCheckView {

    init {
        viewModelScope.launch {
            depositCheckRepository.fetchAmountLimits(forceRefresh = false)
        }
    }

    /**
     * This is null until parameters have been saved under the key.
     */
    private val depositParamsFlow =
        MutableStateFlow(savedStateHandle.get<DepositParams>(EXTRA_KEY_DEPOSIT_PARAMS))

    override fun getFlow(): MutableStateFlow<DepositParams?> {
        return depositParamsFlow
    }

    override fun setParams(depositParams: DepositParams) {
        // Saved state is written first, so the parameters survive process death even if the emit
        // never runs.
        savedStateHandle[EXTRA_KEY_DEPOSIT_PARAMS] = depositParams
        viewModelScope.launch {
            getFlow().emit(depositParams)
        }
    }

    companion object {
        private const val EXTRA_KEY_DEPOSIT_PARAMS = "extra_key_deposit_params"
    }
}
