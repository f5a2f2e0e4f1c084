/*
 * Turns the view model's loading and messages flows into page state and navigation side effects
 * for the RentaRel flow. In init, two collections start in uiScope. Offer titles from loading
 * become pre-approval steps in pageState. Messages drive sideEffects: data becomes a Page, loading
 * is passed on, and errors open a generic dialog that cannot be cancelled. That dialog's buttons
 * then call either the view model's back handling or pop through the router.
 */
package app.rentarel

import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitLoading
import app.core.common.ofResource
import obvalor.RentaRelStep
import obvalor.OfferTitle
import obvalor.OfferStep as PreApprovalStep
import obvalor.toOfferStep
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.belrano.app.R

class RentaRelPresenterImpl(
    uiScope: CoroutineScope,
    viewModel: InviteUserPresenter,
    private val router: BackNavigator
) : BasePresenter<InviteUserPresenter>(uiScope, viewModel), RentaRelPresenter {

    /**
     * Starts at PreApprovalOffer, so pageState has a value before the first offer title arrives.
     */
    private val offerStepState = MutableStateFlow<PreApprovalStep>(PreApprovalStep.PreApprovalOffer)

    /**
     * Holds the latest navigation side effect. It stays Empty until the first message, then
     * becomes Loading or Data(page).
     */
    private val navState = MutableStateFlow<AsyncState<Page>>(AsyncState.Empty)

    init {

        // Each offer title is converted with toOfferStep and written into offerStepState, which is
        // the backing flow of pageState.
        OfferStateMapper(viewModel.loading).onEach {
            pageState.emit(it)
        }.launchIn(uiScope)

        viewModel.messages.onEach {
            when (it) {
                is AsyncState.Data -> {
                    // Data payloads are cast to RentaRelStep before being mapped to a page.
                    navigateToOfferPage(it.data as RentaRelStep)
                }
                is AsyncState.Loading -> {
                    sideEffects.emitLoading()
                }
                is AsyncState.Error -> {
                    // Because isCancelable is false, the dialog can only be closed through its
                    // buttons, which are handled in onDialogPositiveClick and
                    // onDialogNegativeClick below.
                    mutableDialogState.emit(
                        GenericDialogState(
                            positiveButtonTitle = ofResource(R.string.button_try_again_later),
                            subtitle = ofResource(R.string.rentarel_error_message),
                            isCancelable = false
                        )
                    )
                }
                else -> Unit
            }
        }.launchIn(uiScope)
    }

    /**
     * Reject and InReview both lead to OfferReview. PaymentPreference builds a new page instance
     * each time.
     */
    private fun navigateToOfferPage(action: RentaRelStep) {
        launchInUiScope {
            // This is a `when` expression with no else branch, so every RentaRelStep must
            // map to a page or the code will not compile.
            val page = when (action) {
                is RentaRelStep.PreApproval -> Page.RentaRel.PreApproval
                is RentaRelStep.CylaTor -> Page.RentaRel.CylaTor
                is RentaRelStep.ShippingAddress -> Page.RentaRel.ShippingAddress
                is RentaRelStep.RentaRel -> Page.RentaRel.RentaRelReady
                is RentaRelStep.Reject, is RentaRelStep.InReview -> Page.RentaRel.OfferReview
                is RentaRelStep.PaymentPreference -> Page.RentaRel.PaymentPreference()
            }
            // navState is a StateFlow, so a page equal to the current value is not delivered
            // again.
            sideEffects.emitData(page)
        }
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)

        // Only the generic dialog triggers back handling when confirmed. Other dialog types only get
        // the base handling.
        if (dialogUiState is GenericDialogState) {
            viewModel.onBackPressed()
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)

        // The generic dialog's second button pops the current route at once.
        if (dialogUiState is GenericDialogState) {
            pop()
        }
    }

    /**
     * Both overrides expose the presenter's own mutable flows, so values emitted in init reach
     * observers directly.
     */
    override val sideEffects
        get() = navState

    override val pageState
        get() = offerStepState

    /**
     * Leaves the choice of which stack to pop to the injected BackNavigator.
     */
    override fun pop() {
        router.pop()
    }

    // Maps each offer title from the source flow to its pre-approval step.
    private class OfferStateMapper(private val source: Flow<OfferTitle>) : Flow<PreApprovalStep> {

        /**
         * The flow is cold. Each collect subscribes to the source again and maps titles only for
         * that collector.
         */
        override suspend fun collect(collector: FlowCollector<PreApprovalStep>) {
            source.collect(OfferStateCollector(collector))
        }

        /**
         * Wraps the downstream collector and converts each title before forwarding it, keeping the
         * original order.
         */
        private class OfferStateCollector(private val collector: FlowCollector<PreApprovalStep>) : FlowCollector<OfferTitle> {
            override suspend fun emit(value: OfferTitle) {
                collector.emit(value.toOfferStep())
            }
        }
    }
}
