/*
 * Tracks whether chat can be offered, starting as UNAVAILABLE. A coroutine launched at
 * construction asks the checker once and switches the state to AVAILABLE only on true; a false
 * result leaves it unchanged.
 */
package app.availability

import androidx.lifecycle.viewModelScope
import app.data.contract.ContractSource
import app.ui.base.BaseViewModel
import chat.eligibility.ChatAvailabilityChecker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChatAvailabilityViewModel @Inject constructor(
    salesForceChatAvailabilityUseCase: ChatAvailabilityChecker,
) : BaseViewModel(), ContractSource<Availability> {

    private val availability: MutableStateFlow<Availability?> = MutableStateFlow(Availability.UNAVAILABLE)

    init {
        viewModelScope.launch {
            val isSalesForceChatAvailable = salesForceChatAvailabilityUseCase.isChatAvailable()
            if (isSalesForceChatAvailable) {
                availability.value = Availability.AVAILABLE
            }
        }
    }

    /**
     * The backing flow itself is returned, so collectors see the later AVAILABLE update. Null is
     * allowed by the type but never set here.
     */
    override val contractFlow: MutableStateFlow<Availability?>
        get() = availability
}
