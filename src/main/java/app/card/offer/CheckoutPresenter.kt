package app.card.offer

import app.core.common.AsyncState
import app.offers.OffersState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * session may be null, so callers must handle the case where there is no session flow.
 */
interface CheckoutPresenter : DataCallback {
    val state: MutableStateFlow<out AsyncState<*>>

    val session: Flow<OffersState>?

    fun reset()
}
