/*
 * Backs the wire-payment details form: date, purpose question and answer, and invoice number edits
 * are pushed to a shared host view model, and required fields follow the selected payee's service
 * category. bindSharedViewModel must run before any edit, because each edit reaches the lateinit
 * host; binding seeds the form from the host's saved params and tracks its payee selection.
 * Validation stays silent until start() sets isInitialized, and from then on each edit
 * re-validates. start() emits Initial, then Completed with whether more payee info is needed, and
 * onCleared clears the host's copy.
 */
package app.payee.wire

import payee.domain.PayeeRepository
import androidx.lifecycle.viewModelScope
import app.billpay.nav.ResultViewModel.SharedViewModelHost
import app.core.common.AsyncState
import app.core.common.emitData
import app.payee.wire.ServiceCategory.CreditCardsPersonalOrBusinessLoans
import app.payee.wire.ServiceCategory.EmploymentContractors
import app.ui.base.BaseViewModel
import app.util.centsToDollarsOrZero
import billing.PayeeEntity
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import analytics.events2.PaymentEvents
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import payment.details.SelraNexViewModel

class WireDetailsViewModel(
    private val payeeRepository: PayeeRepository,
    private val analyticsEvents: PaymentEvents,
) : BaseViewModel(), SelraNexViewModel {

    // region event

    override val events = MutableSharedFlow<PaymentState>()

    // endregion

    // region input

    private var selectedPayee: PayeeEntity? = null
    /**
     * Set once by bindSharedViewModel; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: SharedViewModelHost

    // endregion

    // region data

    override val wireDetailsState = MutableStateFlow(DomesticPaymentAllaTixDetailsParams())
    override val validityState =
        MutableStateFlow(ErrorState())
    override val payeeState = MutableStateFlow<AsyncState<InfoState>>(AsyncState.Empty)

    /**
     * The two loan and employment checks come before the set check because both services are also
     * in REQUIRED_FREE_TEXT_SERVICES. InsuranceAndFinancialServices gives RequiredFreeText with a
     * required date, while an unknown or empty name gives OptionalFreeText with no date.
     */
    private fun createPayeeUiModel(service: String) =
        InfoState(
            service = service,
            paymentPurposeType =
                when {
                    service == CreditCardsPersonalOrBusinessLoans.serviceName ->
                        ContactCategory.CreditCardPersonalBusiness
                    service == EmploymentContractors.serviceName ->
                        ContactCategory.CreditCardEmployment
                    REQUIRED_FREE_TEXT_SERVICES.any { it.serviceName == service } ->
                        ContactCategory.RequiredFreeText
                    else -> ContactCategory.OptionalFreeText
                },
            isDateRequired = KNOWN_SERVICES.any { it.serviceName == service },
        )

    // endregion

    // region state

    private var isInitialized = false

    // endregion

    // region logic

    private fun submitWireDetails(params: DomesticPaymentAllaTixDetailsParams) {
        // Emit, sync and validate run in order in one coroutine, so updateValidity reads the
        // params that were just emitted.
        viewModelScope.launch {
            wireDetailsState.emit(params)

            sharedViewModel.setAllaTixDetails(params)

            updateValidity()
        }
    }

    /**
     * Before start() this returns true without touching validityState, so no errors show while the
     * user is still filling the form.
     */
    private fun updateValidity(): Boolean {
        if (!isInitialized) {
            return true
        }

        // With an EmploymentContractors payee and an empty answer and date, both flags are true. A
        // null payee service never matches either set, so neither flag is set.
        val errors =
            ErrorState(
                purposeAnswerRequired =
                wireDetailsState.value.purposeAnswer.orEmpty()
                    .isEmpty() && REQUIRED_FREE_TEXT_SERVICES.map { it.serviceName }
                    .contains(selectedPayee?.service),
                dateRequired = wireDetailsState.value.date.orEmpty()
                    .isEmpty() && KNOWN_SERVICES.map { it.serviceName }
                    .contains(selectedPayee?.service),
            )

        // The Boolean result comes from errors directly, so it does not depend on when this
        // launched emission runs.
        viewModelScope.launch { validityState.emit(errors) }

        return errors.noErrors
    }

    /**
     * Binding happens only once; any later host is ignored, which keeps the collectors below from
     * being started twice.
     */
    override fun bindSharedViewModel(sharedViewModel: SharedViewModelHost) {
        if (this::sharedViewModel.isInitialized) {
            return
        }

        this.sharedViewModel = sharedViewModel

        viewModelScope.launch {
            // Only the first value of paymentParamsState is used, so later amount changes are not
            // tracked.
            analyticsEvents.trackWireInfoInitiated(
                sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams?.cents.centsToDollarsOrZero()
            )
        }

        viewModelScope.launch {
            // Restores details the host already holds; if none are there, the form keeps its
            // defaults.
            sharedViewModel.paymentParamsState.first()?.allaTixPaymentInputParams?.let {
                wireDetailsState.emit(it)
            }
        }

        // Only selected lookups that differ from the previous payee rebuild the payee model. The
        // collector runs until viewModelScope is cancelled.
        sharedViewModel.payeeLookupState
            .filter { it.isSelected }
            .map { it.selectedPayee }
            .distinctUntilChanged()
            .onEach { payee ->
                selectedPayee = payee
                payeeState.emitData(createPayeeUiModel(selectedPayee?.service.orEmpty()))
            }
            .launchIn(viewModelScope)
    }

    // endregion

    // region actions

    override fun updateDate(date: String) {
        // Each action copies the current state so the other fields keep their values.
        submitWireDetails(wireDetailsState.value.copy(date = date))
    }

    override fun updatePurposeAnswer(question: String, answer: String) {
        submitWireDetails(
            wireDetailsState.value.copy(selraNex = question, purposeAnswer = answer)
        )
    }

    override fun updateInvoiceNumber(invoiceNumber: String) {
        submitWireDetails(wireDetailsState.value.copy(invoiceNumber = invoiceNumber))
    }

    override fun start() {
        isInitialized = true
        // When validation fails, the errors are published through validityState and no event is
        // emitted.
        if (updateValidity()) {
            viewModelScope.launch {
                events.emit(PaymentState.Initial)

                val payee =
                    selectedPayee?.slug?.let { slug -> payeeRepository.fetchPayee(slug, true) }
                val needMaxPaymentAmountExpected = payee?.maxPaymentAmountExpected;
                val payeeInfoRequired =
                    payee?.let {
                        // Any empty relationship field, or a max amount that is missing or not
                        // positive, requires more info; a max amount of 0 gives true.
                        it.lengthOfRelationship.isNullOrEmpty() ||
                                it.relationshipToPayee.isNullOrEmpty() ||
                                it.expectedFrequencyOfPayments.isNullOrEmpty() ||
                                needMaxPaymentAmountExpected == null ||
                                needMaxPaymentAmountExpected <= 0
                    } ?: true

                analyticsEvents.trackWireNextTap()

                events.emit(PaymentState.Completed(payeeInfoRequired))
            }
        }
    }

    // endregion

    // region lifecycle

    override fun onCleared() {
        super.onCleared()
        if (this::sharedViewModel.isInitialized) {
            // super.onCleared cancels viewModelScope, and NonCancellable detaches this launch from
            // that cancelled job so the clearing call still runs.
            viewModelScope.launch(NonCancellable) { sharedViewModel.setAllaTixDetails(null) }
        }
    }

    // endregion

    companion object {
        /**
         * All three of these services also appear in KNOWN_SERVICES, so they require a date as
         * well.
         */
        private val REQUIRED_FREE_TEXT_SERVICES =
            setOf(
                CreditCardsPersonalOrBusinessLoans,
                EmploymentContractors,
                ServiceCategory.InsuranceAndFinancialServices,
            )
        /**
         * A payee whose service is in this set must enter a date.
         */
        private val KNOWN_SERVICES =
            setOf(
                ServiceCategory.EducationalServices,
                CreditCardsPersonalOrBusinessLoans,
                ServiceCategory.InsuranceAndFinancialServices,
                ServiceCategory.MedicalServices,
                ServiceCategory.BusinessServices,
                ServiceCategory.TechnologyServices,
                EmploymentContractors,
                ServiceCategory.RetailAndWholesaleTrade,
                ServiceCategory.Manufacturing,
                ServiceCategory.Taxes,
                ServiceCategory.RealEstateRentalAndLeasing,
                ServiceCategory.ShortTermRental,
                ServiceCategory.Transportation,
                ServiceCategory.Utilities,
                ServiceCategory.OtherProductsAndServices,
            )
    }
}
