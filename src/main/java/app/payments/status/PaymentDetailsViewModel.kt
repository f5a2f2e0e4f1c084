/*
 * Loads one payment's details for a status screen. The route gives a slug and an origin. The
 * payment record and its tracker are then fetched in parallel, and the linked bank account is
 * looked up afterwards. State moves from Empty to Loading and then to Data or Error, and a view is
 * tracked only when both fetches succeed.
 */
package app.payments.status

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.analytics3.TransactionEvents
import app.bank.BankAccountRepository
import app.core.common.AsyncState
import app.paymentstatus.PaymentStatusViewModel
import app.payment5.PaymentRecordEntity
import payments2.PaymentsRepository
import app.result.DataResult
import app.result.successOrNull
import app.ui.base.BaseViewModel
import bank.account.BankAccountEntity
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PaymentDetailsViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val externalAccountRepository: BankAccountRepository,
    private val transactionDetailsAnalyticsEvents: TransactionEvents,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(),
    PaymentStatusViewModel {

    /**
     * Starts as Empty, and init sets it to Loading once its coroutine runs.
     */
    override val state: MutableStateFlow<AsyncState<PaymentStatusState>> =
        MutableStateFlow(AsyncState.Empty)

    init {
        viewModelScope.launch {
            state.value = AsyncState.Loading()
            // Destructuring relies on the route's component order, slug first and origin second.
            val (paymentSlug, origin) = savedStateHandle.toRoute<Page.ManagePayment.PaymentStatus>()

            // An empty slug ends here in Error, so no repository call is made.
            if (paymentSlug.isEmpty()) {
                state.value = AsyncState.Error(IllegalArgumentException("Payment slug is missing"))
                return@launch
            }

            loadPaymentAndAccount(paymentSlug, origin)
        }
    }


    /**
     * Reads accounts with refresh = false. A failed load, or no account whose ddaAccountSlug
     * matches the payment's account, gives null, which the state accepts.
     */
    private suspend fun findBankAccount(payment: DataResult.Success<PaymentRecordEntity>): BankAccountEntity? =
        externalAccountRepository.loadTransferMoneyBankAccounts(
            refresh = false
        ).successOrNull()?.find { it.ddaAccountSlug == payment.value.account }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun loadPaymentAndAccount(paymentSlug: String, origin: String?) {
        viewModelScope.launch {
            val paymentDeferred = async {
                paymentsRepository.getPaymentRecord(paymentSlug)
            }

            val statusDeferred = async {
                paymentsRepository.getPaymentTracker(paymentSlug)
            }

            // awaitAll suspends until both calls finish, so getCompleted below never meets an
            // unfinished job. getCompleted is experimental API, which is why the opt-in is needed.
            listOf(paymentDeferred, statusDeferred).awaitAll()

            val paymentResult = paymentDeferred.getCompleted()
            val statusResult = statusDeferred.getCompleted()

            // If either result is not Success, the screen gets one generic Error. A missing bank
            // account alone does not fail it.
            if (paymentResult is DataResult.Success && statusResult is DataResult.Success) {
                // A null origin is sent as an empty string.
                transactionDetailsAnalyticsEvents.trackPaymentView(payment = paymentSlug, source = origin.orEmpty())

                val bankAccount = findBankAccount(paymentResult)

                val payment = paymentResult.value
                val status = statusResult.value

                state.value = AsyncState.Data(
                    PaymentStatusState(
                        payment,
                        bankAccount,
                        status.steps
                    )
                )
            } else {
                state.value = AsyncState.Error(
                    Throwable("Failed to Load Data")
                )
            }
        }
    }
}
