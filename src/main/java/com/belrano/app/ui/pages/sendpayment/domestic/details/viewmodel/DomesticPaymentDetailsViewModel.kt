/*
 * Keeps the entered cents, source, method and memo in fields, and after every change writes all
 * four to the shared host. bindSharedViewModel must be called first, because fetching, source
 * selection and saving all read the host. It restores the fields, passes each selected payee
 * through MappedStateFlow into detailsState, and runs submit on each refresh event. Choosing a
 * source derives the payee's methods from its default payment method and the fetched fees. submit
 * validates, and only when nothing is wrong does it save, update the payee section and emit
 * navigation.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import androidx.lifecycle.viewModelScope
import app.billpay.nav.ResultViewModel
import app.core.common.AsyncState
import app.deposit2.DepositAccountService
import app.navigation.NavigationAction
import app.payment.state.DepositParametersState
import app.payment.state.PaymentDetailsValidationState
import app.payment.state.toDepositParameters
import app.payment3.PaymentSourceView
import app.result.exceptionOrNull
import app.result.successOrNull
import app.ui.base.BaseViewModel
import billing.PayeeEntity
import com.belrano.app.data.model.generalvalidations.AmountErrorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import payment.sendpayment.SendPaymentSources
import billing.PaymentMethod as PayeePaymentMethod

/**
 * The domestic details step: the pay-from sources and the payment methods the payee takes, the
 * amount, method and memo entered, checked when the flow submits.
 */
class DomesticPaymentDetailsViewModel internal constructor(
    private val sources: SendPaymentSources,
    private val accountsRepository: DepositAccountService,
) : BaseViewModel(), PaymentSourceView {

    /**
     * Set once by bindSharedViewModel; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: ResultViewModel.SharedViewModelHost

    private val detailsState = MutableStateFlow(PaymentDetailsState.empty)
    /**
     * Goes from Empty to Loading while fetching, then to Data(Unit) or to Error with the failure.
     */
    private val sourcesState = MutableStateFlow<AsyncState<Unit>>(AsyncState.Empty)
    /**
     * The default value is the all-clear state that submit compares against.
     */
    private val validationState = MutableStateFlow(PaymentDetailsValidationState())
    /**
     * There is no replay or buffer: emit waits for each subscriber to take the event, and an event
     * emitted with no subscriber is lost.
     */
    private val navigationEvents = MutableSharedFlow<NavigationAction>()

    /**
     * Holds defaults until a fetch succeeds; wherever its fees and minimum are read while null,
     * they fall back to 0.0.
     */
    private var depositParameters = DepositParametersState()
    /**
     * submit reports zero or less as AmountRequired.
     */
    private var cents = 0L
    private var source: PaymentSource? = null
    private var method: PaymentMethod? = null
    private var memo = ""

    override fun bindSharedViewModel(sharedViewModel: ResultViewModel.SharedViewModelHost) {
        // A second call returns early, so the collectors are launched once and the first host
        // stays; otherwise each refresh event would run submit once per bind.
        if (this::sharedViewModel.isInitialized) return
        this.sharedViewModel = sharedViewModel
        sharedViewModel.paymentParamsState.value?.paymentDetailsInputParams?.let { params ->
            cents = params.cents
            source = params.paymentSource
            method = params.sendPaymentMethod
            memo = params.memo
        }

        // Each selected payee loads the sources and fees again; an empty state is not shown.
        ValidityFilteredFlow(
            MappedStateFlow(sharedViewModel.payeeLookupState.filter { it.isSelected }, this)
                .filterIsInstance<PaymentDetailsState>()
        ).onEach { detailsState.value = it }
            .launchIn(viewModelScope)

        sharedViewModel.refreshEvents
            .onEach { submit() }
            .launchIn(viewModelScope)
    }

    /**
     * Loads the pay-from sources and the account's fees for the selected payee.
     */
    suspend fun fetchAccountParamsFor(): PaymentDetailsState {
        sourcesState.value = AsyncState.Loading()
        // With no payee selected, methodsFor yields no methods.
        val payee = sharedViewModel.payeeLookupState.value.selectedPayee
        val parameters = accountsRepository.getParameters()
        val accounts = sources.getAvailableSources(null)
        // When both requests fail, the parameters error is the one reported.
        val failure = parameters.exceptionOrNull() ?: accounts.exceptionOrNull()
        val loaded = accounts.successOrNull()
        return if (loaded != null && parameters.successOrNull() != null) {
            depositParameters = parameters.successOrNull()!!.toDepositParameters()
            sourcesState.value = AsyncState.Data(Unit)
            val state = PaymentDetailsState.fromAccounts(loaded, payee, depositParameters, memo)
            // A restored source gets its methods at once. For example, a kept source and an
            // ACH_WIRE payee load the ACH, same-day ACH and wire methods.
            source?.let { state.copy(paymentMethodsState = PaymentMethodsState.Loaded(methodsFor(it, payee))) } ?: state
        } else {
            sourcesState.value = AsyncState.Error(failure)
            PaymentDetailsState.empty
        }
    }

    override fun getAmount(): Flow<PaymentDetailsValidationState> = validationState

    override fun getSelectedMethod(): SharedFlow<NavigationAction> = navigationEvents

    override fun getPaymentMethods(): Flow<PaymentDetailsState> = detailsState

    override fun getSources(): Flow<AsyncState<Unit>> = sourcesState

    /**
     * The entered params come back once the sources are listed, so the page shows them chosen.
     */
    override fun getRecipients(): Flow<DomesticPaymentDetailsParams> = detailsState
        .filter { it.isNotEmpty }
        .mapNotNull { sharedViewModel.paymentParamsState.value?.paymentDetailsInputParams?.takeIf { it.paymentSource != null } }

    /**
     * currencyCode is matched against slugs in deposit accounts, then external credit cards, then
     * telreDor. The first match wins, and with no match nothing changes. A deposit account with no
     * balance counts as 0.0.
     */
    override fun onPaymentSourceSelected(currencyCode: String, amount: String, method: PaymentMethod?) {
        val state = detailsState.value
        val selected = state.depositAccounts.firstOrNull { it.slug == currencyCode }
            ?.let { PaymentSource.BVDepositAccount(currencyCode, amount, it.balance ?: 0.0) }
            ?: state.externalCreditCards.firstOrNull { it.slug == currencyCode }?.let { PaymentSource.CreditCard(currencyCode, amount) }
            ?: state.telreDor.firstOrNull { it.slug == currencyCode }?.let { PaymentSource.ExternalAccount(currencyCode, amount) }
            ?: return
        source = selected
        val methods = methodsFor(selected, sharedViewModel.payeeLookupState.value.selectedPayee)
        // The method chosen before stays chosen when the new source offers it too.
        val kept = method ?: this.method
        this.method = methods.firstOrNull { it.isEnabled && it.serverType == kept?.serverType }
            ?: methods.singleOrNull { it.isEnabled }
        detailsState.value = state.copy(paymentMethodsState = PaymentMethodsState.Loaded(methods))
        saveParams()
    }

    /**
     * Picks the payment method whose server id is given.
     */
    override fun setAmount(amount: String) {
        // Ignored until methods are loaded; an id with no enabled match leaves the method
        // unchanged and saves nothing.
        val methods = (detailsState.value.paymentMethodsState as? PaymentMethodsState.Loaded)?.methods ?: return
        method = methods.firstOrNull { it.serverType.serverId == amount && it.isEnabled } ?: return
        saveParams()
    }

    /**
     * Sets the amount, in cents.
     */
    override fun setDueDate(dueDate: Long) {
        cents = dueDate
        saveParams()
    }

    /**
     * Sets the memo.
     */
    override fun showNameError(message: String) {
        memo = message
        saveParams()
    }

    /**
     * The fields are read when the launched block runs, not when saveParams is called.
     */
    private fun saveParams() {
        viewModelScope.launch {
            sharedViewModel.setPaymentParams(DomesticPaymentDetailsParams(cents, source, method, memo))
        }
    }

    /**
     * Only the payee's default payment method decides the list; a null payee or any other method
     * gives none. Each method's flag needs payee data: an address for check and an ACH routing
     * number for both ACH kinds. Wire needs a wire routing number, no wire block and a source that
     * is not a credit card.
     */
    private fun methodsFor(source: PaymentSource, payee: PayeeEntity?): List<PaymentMethod> =
        when (payee?.defaultPaymentMethod) {
            PayeePaymentMethod.E_PAYMENT -> listOf(PaymentMethod.EPayment(source, payee.isBillerRppsIdValid))
            PayeePaymentMethod.CHECK -> listOf(
                PaymentMethod.Check(source, payee.address.isNullOrEmpty().not(), depositParameters.checkFee ?: 0.0)
            )
            PayeePaymentMethod.ACH_WIRE -> listOf(
                PaymentMethod.Ach(source, payee.achRoutingNumber.isNullOrEmpty().not()),
                PaymentMethod.SameDayAch(source, payee.achRoutingNumber.isNullOrEmpty().not(), depositParameters.sameDayFee ?: 0.0),
                PaymentMethod.Wire(
                    source,
                    payee.wireRoutingNumber.isNullOrEmpty().not() && !payee.blockWirePayments && source !is PaymentSource.CreditCard,
                    depositParameters.wireFee ?: 0.0,
                ),
            )
            PayeePaymentMethod.BELRANO_PAY -> listOf(PaymentMethod.BelranoPay(source, true))
            else -> emptyList()
        }

    private suspend fun submit() {
        // minimumAmount is in whole units and is scaled to cents. With 5.0 and 450 cents, 450 <
        // 500 gives BelowMinValue(5.0).
        val minimum = depositParameters.minimumAmount ?: 0.0
        // With no method, or one not listed, the memo limit is 64 characters.
        val memoLimit = when (method) {
            is PaymentMethod.Ach, is PaymentMethod.SameDayAch -> 80
            is PaymentMethod.Wire -> 140
            else -> 64
        }
        val validation = PaymentDetailsValidationState(
            amountErrorType = when {
                cents <= 0L -> AmountErrorType.AmountRequired
                cents < minimum * 100 -> AmountErrorType.BelowMinValue(minimum)
                else -> AmountErrorType.Valid
            },
            paymentSourceRequiredError = source == null,
            paymentTypeRequiredError = method == null,
            memoValidationError = memo.length > memoLimit,
        )
        // Published before the early return, so the page shows every error found.
        validationState.value = validation
        if (validation != PaymentDetailsValidationState()) return
        sharedViewModel.setPaymentParams(DomesticPaymentDetailsParams(cents, source, method, memo))
        sharedViewModel.updatePayeeSection(depositParameters.wireAdditionalInfoThreshold)
        navigationEvents.emit(sharedViewModel.payeeSectionState.value)
    }
}
