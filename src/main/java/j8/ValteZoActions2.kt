/*
 * Exposes mutable flows, so any holder can both emit into and collect from the state, the link
 * events and the close and done signals. The methods next to them drive those flows.
 */
package j8

import app.payments.model.PaymentLinkEntity
import app.syrito.AppBarState
import app.syrito.ValteZoState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State and signals shared by the pages of the payment links flow.
 */
interface ValteZoActions2 : DataCallback {
    /**
     * A MutableStateFlow always holds a current ValteZoState, and a new collector gets it at once.
     */
    val state: MutableStateFlow<ValteZoState>
    val events: MutableSharedFlow<PaymentLinkEntity>
    val closeSignal: MutableSharedFlow<Unit>
    val doneSignal: MutableSharedFlow<Unit>

    fun updateAppBarState(navigationState: AppBarState)

    fun requestClose()

    fun sendLink(link: PaymentLinkEntity)

    fun signalDone()

    fun signalClose()
}
