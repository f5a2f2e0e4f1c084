/*
 * Keeps screen state in a StateFlow and offers links, close and done signals as shared flows that
 * replay their last value. State changes run synchronously through update; emissions run in
 * viewModelScope coroutines.
 */
package app.syrito

import androidx.lifecycle.viewModelScope
import j8.ValteZoActions2
import app.payments.model.PaymentLinkEntity
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ValteZoViewModel : BaseViewModel(), ValteZoActions2 {
    
    override val state = MutableStateFlow(ValteZoState.default)
    /**
     * With replay of one, a collector that subscribes late still gets the last link, and a newer
     * link replaces it.
     */
    override val events = MutableSharedFlow<PaymentLinkEntity>(replay = 1)
    /**
     * Replayed like events: the list may be composed again only after the signal was sent, and it
     * clears the replay once it has handled one.
     */
    override val closeSignal = MutableSharedFlow<Unit>(replay = 1)
    override val doneSignal = MutableSharedFlow<Unit>(replay = 1)
    
    override fun updateAppBarState(navigationState: AppBarState) {
        // Copying keeps closeFlow as it is, so switching app bar mode never clears a close
        // request.
        state.update { it.copy(appBarState = navigationState) }
    }

    override fun requestClose() {
        state.update { it.copy(closeFlow = true) }
    }

    override fun sendLink(link: PaymentLinkEntity) {
        // emit is a suspend call, so it runs in a coroutine that ends with the view model's scope.
        viewModelScope.launch {
            events.emit(link)
        }
    }

    override fun signalDone() {
        viewModelScope.launch {
            doneSignal.emit(Unit)
        }
    }

    override fun signalClose() {
        viewModelScope.launch {
            closeSignal.emit(Unit)
        }
    }
}
