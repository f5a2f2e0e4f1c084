/*
 * Loads one promotional offer when the view model is created and exposes it through session, then
 * accepts that offer on reset and exposes the outcome through state. start runs from init: it
 * emits Loading, then either an Offer wrapping the fetched data or Error, and reports the result
 * to analytics. reset reads the offer links from the current session value, so it can only accept
 * after start has produced an offer. A successful acceptance runs prepareData to completion before
 * the final state is emitted.
 */
package app.creditcard5

import app.account4.AccountService
import app.analytics.RentaRelTracker
import app.analytics.RentaRelTracker.OfferResult
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.card.offer.CheckoutPresenter
import app.core.common.AsyncState
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.creditcard6.CreditCardLoader
import app.creditcard.CreditCardRepository
import app.promotions.eligibility.CreditCardAttachPromotion
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.offers2.OfferLinksEntity
import app.offers.OffersState
import app.products.ProductsInteractor
import promotions.PromotionOfferFetcher
import app.result.DataResult
import app.result.isSuccess
import app.result.toThrowable

class RentaRelViewModel(
    private val getRentaRelUseCase: PromotionOfferFetcher,
    private val creditCardRepository: CreditCardRepository,
    private val analytics: RentaRelTracker,
    private val promotionUseCase: CreditCardAttachPromotion,
    private val getCreditCardAccountUseCase: CreditCardLoader,
    private val userRepository: AccountService,
    private val productsInteractor: ProductsInteractor,
) : BaseViewModel(analytics), CheckoutPresenter {
    /**
     * Starts at Loading, so observers see a loading state even before start's coroutine emits.
     */
    private val offerState: MutableStateFlow<OffersState> = MutableStateFlow(OffersState.Loading)
    /**
     * Stays Empty until reset is first called.
     */
    private val linksState: MutableStateFlow<AsyncState<OfferLinksEntity>> = MutableStateFlow(AsyncState.Empty)

    init {
        start()
    }

    /**
     * Both overrides return the mutable flows themselves, so CheckoutPresenter callers hold the
     * same instances this class emits into.
     */
    override val session: MutableStateFlow<OffersState>
        get() = offerState
    override val state: MutableStateFlow<AsyncState<OfferLinksEntity>>
        get() = linksState

    // Refreshes account, user, product and promotion data after the offer has been accepted.
    private suspend fun prepareData() {
        getCreditCardAccountUseCase.loadAccount(true)
        userRepository.getMe(true, false)
        userRepository.getCompanyProducts(true)
        productsInteractor.getCreditCardProduct()
        promotionUseCase.attachPromotionIfAvailable(true)
    }

    private fun start() {
        viewModelScope.launch {
            offerState.emit(OffersState.Loading)
            val newState = when (val result = getRentaRelUseCase.fetchFirstOffer()) {
                is DataResult.Failure -> {
                    // A missing offer is reported separately from other failures.
                    if (result.error.toThrowable() is Resources.NotFoundException) {
                        analytics.reportOfferResult(OfferResult.FAILURE_EMPTY)
                    } else {
                        analytics.reportOfferResult(OfferResult.FAILURE)
                    }
                    OffersState.Error
                }
                is DataResult.Success -> {
                    analytics.reportOfferResult(OfferResult.SUCCESS)
                    // A success with null data still ends as Error, although analytics has already
                    // recorded SUCCESS.
                    result.data?.let { OffersState.Offer.RentaRel(it) } ?: OffersState.Error
                }
            }
            offerState.emit(newState)
        }
    }

    override fun reset() {
        viewModelScope.launch {
            // If the session holds no links, the error is emitted before any analytics or
            // repository call is made.
            val offerLinks = offerState.value.getOfferLinks()
            if (offerLinks == null) {
                linksState.emitError(NullPointerException("Offer links are null"))
                return@launch
            }
            analytics.reportAcceptClick()
            linksState.emitLoading()

            val result = creditCardRepository.acceptNewOffer(offerLinks.offer.slug)
            // The acceptance result is reported whether it succeeded or failed.
            analytics.reportAcceptResult(result.isSuccess())
            if (result.isSuccess()) {
                // The refresh runs only after a successful acceptance, and nothing here inspects
                // what its calls return.
                prepareData()
            }
            // Both outcomes are combined with the links used for the request.
            linksState.emit(result.toAsyncState().withData(offerLinks))
        }
    }
}
