/*
 * Drives a transfer screen through the four StepView flows. Each show or hide call launches a
 * coroutine in viewModelScope that emits one value. At start, the route's accountSlug goes to
 * footerState.
 */
package app.transfer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.ui.base.BaseViewModel
import app.util.onNotEmpty
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TransferMoneyViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(), StepView {
    /**
     * Replay 1 hands the last transfer state to a collector that starts later.
     */
    private val transferMoneyStateFlow = MutableSharedFlow<TransferMoneyState>(replay = 1)
    /**
     * Has no replay or buffer, so an emit with no collector drops its value.
     */
    private val actionFlow = MutableSharedFlow<EditMode>()
    private val stepFlow = MutableStateFlow<DetailsOrConfirmStep>(DetailsOrConfirmStep.Details)
    /**
     * Replay 1 plus one extra buffer slot. This must stay above init, because init reads it
     * through footerState and it would still be null if declared below.
     */
    private val accountSlugFlow = MutableSharedFlow<String>(1,1)

    init {
        // The block, whose receiver is the slug, runs only when onNotEmpty calls it; emit
        // suspends, hence the launched coroutine.
        savedStateHandle.toRoute<Page.TransferMoney.Main>().accountSlug.onNotEmpty { val slug = this
            viewModelScope.launch {
                footerState.emit(slug)
            }
        }
    }

    override val bodyState: MutableStateFlow<DetailsOrConfirmStep>
        get() = stepFlow
    override val headerState: MutableSharedFlow<EditMode>
        get() = actionFlow
    override val actionState: MutableSharedFlow<TransferMoneyState>
        get() = transferMoneyStateFlow
    override val footerState: MutableSharedFlow<String>
        get() = accountSlugFlow

    override fun showLoading() {
        viewModelScope.launch {
            headerState.emit(EditMode.Edit)
        }
    }

    override fun hideLoading() {
        viewModelScope.launch {
            headerState.emit(EditMode.Done)
        }
    }

    override fun showDetailsStep(step: DetailsOrConfirmStep) {
        viewModelScope.launch {
            bodyState.emit(step)
        }
    }

    override fun showEditStep(transferMoneyState: TransferMoneyState) {
        viewModelScope.launch {
            actionState.emit(transferMoneyState)
        }
    }
}
