/*
 * Loads one transaction by the id in the navigation route and exposes it as an AsyncState flow
 * through the contract. On start it fetches the details, resolves the payment tracker and
 * publishes both. An empty id, a failed fetch or a null result ends in Error and sends an
 * analytics event. The contract callbacks only send analytics.
 */
package transactiondetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.analytics3.TransactionEvents
import app.core.common.AsyncState
import app.payment5.TransactionDetailsEntity
import app.payment5.TransactionPaymentTrackerEntity
import app.payments.PaymentActionResolver
import app.result.DataResult
import app.result.successOrNull
import app.result.toThrowable
import app.transactions.details.ContractNavigator
import app.ui.base.BaseViewModel
import payments2.PaymentsRepository
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.MutableStateFlow
import images.ImageUrlFactory
import kotlinx.coroutines.launch

class TransactionDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val paymentsRepository: PaymentsRepository,
    private val imageUrlFactory: ImageUrlFactory,
    private val getTransactionTrackerUseCase: PaymentActionResolver,
    private val analyticsEvents: TransactionEvents,
) : BaseViewModel(),
    ContractNavigator {
    /**
     * Starts as Empty, then goes to Loading and ends in Data or Error. Only one load runs, from
     * init.
     */
    private val uiState = MutableStateFlow<AsyncState<TransactionDetailsState>>(AsyncState.Empty)

    /**
     * Hands out the same MutableStateFlow this ViewModel writes to.
     */
    override fun getContractState() = uiState

    init {
        viewModelScope.launch {
            // The route is decoded from saved state. An empty id goes straight to Error without
            // passing through Loading.
            savedStateHandle.toRoute<Page.Transactions.TransactionDetails>().let {
                slug ->
                if (slug.id.isEmpty()) {
                    showError(Throwable("Slug is empty"))
                } else {
                    loadTransactionBySlug(slug.id)
                }
            }
        }
    }

    private suspend fun loadTransactionBySlug(slug: String) {
        uiState.value = AsyncState.Loading()
        when (val result = paymentsRepository.getTransactionDetails(slug)) {
            is DataResult.Failure -> showError(result.error.toThrowable())
            is DataResult.Success -> {
                // A success that carries null is treated as "not found", not as data.
                if (result.value != null) {
                    loadTransactionDetails(result.value!!)
                } else {
                    showError(Throwable("Transaction not found"))
                }
            }
        }
    }

    private suspend fun loadTransactionDetails(details: TransactionDetailsEntity) {
        // A tracker failure does not fail the screen: successOrNull yields null, and
        // publishDetails substitutes an empty tracker.
        val trackerSection = getTransactionTrackerUseCase.resolve(details).successOrNull()
        publishDetails(details, trackerSection)
    }

    private fun showError(throwable: Throwable?) {
        // A null throwable or message is logged as an empty string.
        analyticsEvents.trackDetailError(throwable?.message.orEmpty())
        uiState.value = AsyncState.Error(throwable)
    }

    private fun publishDetails(
        details: TransactionDetailsEntity,
        trackerSection: TransactionPaymentTrackerEntity?
    ) {
        uiState.value = AsyncState.Data(
            TransactionDetailsState(
                detailsSection = details.withImages(imageUrlFactory),
                trackerSection = trackerSection ?: TransactionPaymentTrackerEntity.empty(),
            )
        )
    }

    /**
     * Only records a payment click event; nothing here navigates.
     */
    override fun navigateBack() {
        analyticsEvents.trackPaymentClick()
    }

    override fun showDialog() {
        analyticsEvents.trackCheckImagesClick()
    }

    override fun dismissDialog() {
        analyticsEvents.trackDetailsClose()
    }
}
