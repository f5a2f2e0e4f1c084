/*
 * Keeps a four-field payee-details form, checks it and, on submit, hands it to a shared host and
 * signals that the user can continue. bindSharedViewModel mirrors the host's selected payee into
 * sharedState by keeping only selected states, taking each state's payee and dropping repeats.
 * Each setter copies one field into payeeDetails and rechecks the form. Checking stays silent
 * until clear() sets started; after that, every change republishes an ErrorState through
 * validationFlow. clear() reads the lateinit host, so bindSharedViewModel must have run before a
 * submit that passes validation.
 */
package app.qualelio

import androidx.lifecycle.viewModelScope
import allatix.payeeinfo.PaymentInputPresenter
import analytics.events2.PaymentEvents
import app.billpay.nav.ResultViewModel
import app.ui.base.BaseViewModel
import app.ui.selector.PayeeSelectionState
import app.util.centsToDollars
import billing.PayeeEntity
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payeeinfo.viewmodel.DomesticPaymentAllaTixPayeeDetailsParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DomesticQualeLioViewModel(
    private val analyticsEvents: PaymentEvents,
) : BaseViewModel(), PaymentInputPresenter {
    /**
     * Set once by bindSharedViewModel and read only by clear() after validation passes; reading it
     * before binding throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: ResultViewModel.SharedViewModelHost
    /**
     * False until the first clear(); while false, validateForm reports valid and publishes
     * nothing.
     */
    private var started = false
    private val sharedState: MutableStateFlow<PayeeEntity?> = MutableStateFlow(null)

    private val payeeDetails =
        MutableStateFlow<DomesticPaymentAllaTixPayeeDetailsParams>(
            DomesticPaymentAllaTixPayeeDetailsParams(),
        )

    override val noteFlow: MutableStateFlow<PayeeEntity?>
        get() = sharedState

    override val dueDateFlow: MutableStateFlow<DomesticPaymentAllaTixPayeeDetailsParams>
        get() = payeeDetails

    private val errorState = MutableStateFlow(ErrorState())

    override val validationFlow: MutableStateFlow<ErrorState>
        get() = errorState

    private val continueEvents = MutableSharedFlow<Unit>()

    override val amountFlow: MutableSharedFlow<Unit>
        get() = continueEvents

    override fun bindSharedViewModel(sharedViewModel: ResultViewModel.SharedViewModelHost) {
        // Only the first host is bound, so the collection is launched once and runs in
        // viewModelScope until the ViewModel is cleared.
        if (!this::sharedViewModel.isInitialized) {
            this.sharedViewModel = sharedViewModel
            sharedViewModel.payeeLookupState
                .filterActive()
                .mapStateWithPayee()
                .distinctUntilChanged()
                .onEach {
                    sharedState.emit(it)
                }.launchIn(viewModelScope)
        }
    }

    /**
     * Hand-written map that sends each upstream state's selectedPayee downstream in order, with no
     * buffering.
     */
    private class StateValueMapFlow(private val upstream: Flow<PayeeSelectionState>) : Flow<PayeeEntity?> {
        private class StateValueCollector(private val downstream: FlowCollector<PayeeEntity?>) : FlowCollector<PayeeSelectionState> {
            override suspend fun emit(value: PayeeSelectionState) {
                downstream.emit(value.selectedPayee)
            }
        }

        override suspend fun collect(collector: FlowCollector<PayeeEntity?>) {
            upstream.collect(StateValueCollector(collector))
        }
    }

    private fun Flow<PayeeSelectionState>.mapStateWithPayee(): StateValueMapFlow =
        StateValueMapFlow(this)

    /**
     * Hand-written filter that forwards only states whose isSelected is true and drops the rest.
     */
    private class ActiveFilterFlow(private val upstream: Flow<PayeeSelectionState>) : Flow<PayeeSelectionState> {
        private class ActiveFilterCollector(private val downstream: FlowCollector<PayeeSelectionState>) : FlowCollector<PayeeSelectionState> {
            override suspend fun emit(value: PayeeSelectionState) {
                if (value.isSelected) {
                    downstream.emit(value)
                }
            }
        }

        override suspend fun collect(collector: FlowCollector<PayeeSelectionState>) {
            upstream.collect(ActiveFilterCollector(collector))
        }
    }

    private fun Flow<PayeeSelectionState>.filterActive(): ActiveFilterFlow =
        ActiveFilterFlow(this)

    override fun setNote(relationshipToPayee: String) {
        viewModelScope.launch {
            // copy keeps the other three fields unchanged, so each setter updates just its own
            // field.
            payeeDetails.emit(
                payeeDetails.value.copy(
                    relationshipToPayee = relationshipToPayee,
                ),
            )
            validateForm()
        }
    }

    override fun setDueDate(dueDate: Long?) {
        viewModelScope.launch {
            payeeDetails.emit(
                payeeDetails.value.copy(
                    maxPaymentAmountExpected = dueDate?.centsToDollars(),
                ),
            )
            validateForm()
        }
    }

    override fun setAmount(expectedFrequencyOfPayments: String) {
        viewModelScope.launch {
            payeeDetails.emit(
                payeeDetails.value.copy(
                    expectedFrequencyOfPayments = expectedFrequencyOfPayments,
                ),
            )
            validateForm()
        }
    }

    override fun setLabel(lengthOfRelationship: String) {
        viewModelScope.launch {
            payeeDetails.emit(
                payeeDetails.value.copy(
                    lengthOfRelationship = lengthOfRelationship,
                ),
            )
            validateForm()
        }
    }

    override fun clear() {
        // Set before validating so this first submit publishes errors; after it, every setter also
        // republishes them.
        started = true
        if (validateForm()) {
            analyticsEvents.trackQualeLioSubmit()
            viewModelScope.launch {
                // Runs before the emit in the same coroutine, so the host holds the details before
                // continuation is signalled.
                sharedViewModel.setAllaTixPayeeDetails(payeeDetails.value)
                // This SharedFlow has no replay or buffer, so emit waits for the current
                // subscribers, and an event with no subscribers is lost.
                continueEvents.emit(Unit)
            }
        }
    }

    // Errors are only computed and published once the user has tried to continue.
    private fun validateForm(): Boolean {
        // Before the first submit, errorState keeps its all-false default.
        if (!started) {
            return true
        }
        return ErrorState(
            lengthOfRelationshipRequired = payeeDetails.value.lengthOfRelationship.isNullOrEmpty(),
            expectedFrequencyOfPaymentsRequired = payeeDetails.value.expectedFrequencyOfPayments.isNullOrEmpty(),
            maxPaymentAmountExpectedRequired = (payeeDetails.value.maxPaymentAmountExpected ?: 0.0) <= 0.0,
            relationshipToPayeeRequired = payeeDetails.value.relationshipToPayee.isNullOrEmpty(),
        ).also { state ->
            viewModelScope.launch { errorState.emit(state) }
        }.valid
    }
}
