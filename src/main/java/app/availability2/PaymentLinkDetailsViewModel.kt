/*
 * Drives the payment-link details screen from an entity passed into onPaymentLinkLoaded, which
 * must run first: until then shareLink does nothing and updateStatus and reload report an error.
 * detailsState holds the mapped details, and updateStatus moves it through a Loading status to
 * either a Result or an error paired with the earlier status. actionState tracks only the reload
 * request, and events emits share requests. Every action except reload's slug check runs in
 * viewModelScope.
 */
package app.availability2

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.core.common.AsyncState
import app.core.common.postError
import app.paymentlinks.details.PaymentLinkDetailsView
import app.logging.FlowCombine.newDropLatestFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.PaymentLinksRepository
import app.payments.model.LinkStatus
import app.payments.model.PaymentLinkEntity
import app.result.DataResult
import app.result.successOrNull
import app.result.toThrowable
import settings.SettingsRepository

class PaymentLinkDetailsViewModel(
    private val paymentLinksRepository: PaymentLinksRepository,
    private val settingsRepository: SettingsRepository
) : BaseViewModel(), PaymentLinkDetailsView {

    /**
     * Starts in Loading until onPaymentLinkLoaded replaces it with Data.
     */
    override val detailsState: MutableStateFlow<AsyncState<PaymentLinkDetailsState>> = MutableStateFlow(AsyncState.Loading())

    /**
     * Stays Empty until reload runs, and reports only the refetch outcome, not the details.
     */
    override val actionState: MutableStateFlow<AsyncState<Unit>> = MutableStateFlow(AsyncState.Empty)
    override val events = newDropLatestFlow<ShareLink>()

    /**
     * Set only by onPaymentLinkLoaded through the private setter; shareLink, updateStatus and
     * reload read it.
     */
    var paymentLinkEntity: PaymentLinkEntity? = null
        private set

    override fun onPaymentLinkLoaded(paymentLinkEntity: PaymentLinkEntity) {
        this.paymentLinkEntity = paymentLinkEntity

        detailsState.value = AsyncState.Data(paymentLinkEntity.toDetailsState())
    }

    override fun shareLink() {
        viewModelScope.launch {
            val paymentLinkEntity = paymentLinkEntity ?: return@launch

            // A failed settings lookup yields null, so the share message falls back to an empty
            // string and the share still goes out.
            val settings = settingsRepository.getSettings().successOrNull()

            val message = settings?.businessName.orEmpty()
            events.emit(
                ShareLink(
                    link = paymentLinkEntity.link,
                    title = paymentLinkEntity.title,
                    optionsMessage = message
                )
            )
        }
    }

    override fun updateStatus(status: LinkStatus) {
        viewModelScope.launch {
            val paymentLinkEntity = paymentLinkEntity ?: run {
                detailsState.value = AsyncState.Error(Exception("Payment link not found"))
                return@launch
            }
            // Captured before the request so that a failure can show the status the link had
            // before this update.
            val previousStatus = paymentLinkEntity.status

            // Shows the requested status as Loading while the repository call runs, keeping the
            // other fields from the cached entity.
            detailsState.update { currentState ->
                currentState.withData(
                    paymentLinkEntity.toDetailsState()
                        .copy(status = PaymentLinkDetailsStatus.Loading(status))
                )
            }

            when (val result = paymentLinksRepository.updatePaymentLinkStatus(paymentLinkEntity.slug, status)) {
                is DataResult.Failure -> {
                    // Pairs the error with details rebuilt from the entity at its previous status,
                    // so the Loading marker is dropped.
                    detailsState.postError(
                        result.error.toThrowable(),
                        paymentLinkEntity.copy(status = previousStatus).toDetailsState()
                    )
                }

                is DataResult.Success -> {
                    // Replaces the Loading marker with a Result carrying the requested status.
                    detailsState.update { currentState ->
                        currentState.withData(
                            paymentLinkEntity.toDetailsState()
                                .copy(status = PaymentLinkDetailsStatus.Result(status = status))
                        )
                    }
                }
            }
        }
    }

    override fun reload() {
        // A null entity and an entity with an empty slug both end here with an error, before any
        // coroutine starts.
        val slug = paymentLinkEntity?.slug.orEmpty()
        if (slug.isEmpty()) {
            actionState.value = AsyncState.Error(Exception("Payment link not found"))
            return
        }

        viewModelScope.launch {
            actionState.value = AsyncState.Loading()
            val apiResult = paymentLinksRepository.fetchPaymentLink(slug = slug)
            when (apiResult) {
                is DataResult.Failure -> {
                    actionState.postError(apiResult.error.toThrowable())
                }

                is DataResult.Success -> {
                    actionState.value = AsyncState.Data(Unit)
                }
            }
        }
    }
}
