/*
 * A fixed presenter that always reports the pre-approval offer step and never loads a page.
 */
package app.rentarel

import com.belrano.app.ui.navigation.Page
import app.core.common.AsyncState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import obvalor.OfferStep as OfferType

internal class PreApprovalOfferPresenter : RentaRelPresenter {
    override val pageState =
        MutableStateFlow<OfferType>(OfferType.PreApprovalOffer)

    /**
     * This flow is only exposed as read-only, so it stays Empty and the main page shows no
     * content.
     */
    override val sideEffects: StateFlow<AsyncState<Page>> = MutableStateFlow<AsyncState<Page>>(AsyncState.Empty)

    override fun pop() = Unit
}
