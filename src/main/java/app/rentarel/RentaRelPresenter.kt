/*
 * The contract the RentaRel main page reads: the current offer step, the page to show, and a back
 * action.
 */
package app.rentarel

import app.ui.base.PresenterContract
import com.belrano.app.ui.navigation.Page
import app.core.common.AsyncState
import kotlinx.coroutines.flow.StateFlow
import obvalor.OfferStep as OfferType

interface RentaRelPresenter : PresenterContract {
    val pageState: StateFlow<OfferType>
    val sideEffects: StateFlow<AsyncState<Page>>

    /**
     * Called by the app bar's back action.
     */
    fun pop()
}
