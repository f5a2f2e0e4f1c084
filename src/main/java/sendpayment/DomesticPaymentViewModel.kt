/*
 * Holds the state of a domestic send-payment screen: the payment form kept in SavedStateHandle,
 * the chosen payee, the selected bill, the selector sheet and the async status flows. screenState
 * reads the route once subscribed, loads the payee and bill it names and decides whether a payment
 * is created or edited. Choosing a payee clears both forms, and a bill chosen for a selected
 * domestic payee fills in the form's amount. Each form setter copies the current form, stores it
 * under one saved-state key and then emits it.
 */
package sendpayment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.ui.base.BaseViewModel
import billing.PayeeEntity
import app.bills2.BillEntity
import app.repository.BillsRepository
import app.billpdf.BillUploadFlag
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payeeinfo.viewmodel.DomesticPaymentAllaTixPayeeDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.models.DomesticPaymentDetailsForm
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import app.core.common.AsyncState
import app.billpay.nav.ResultViewModel
import payment.forms.IntlPaymentDetailsForm
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import payee.domain.PayeeRepository
import app.navigation.NavigationAction
import payments2.PaymentsRepository
import app.result.exceptionOrNull
import app.result.getSuccessValue
import app.result.isSuccess
import app.ui.selector.PayeeSelectionState
import app.ui.selector.PaymentAction
import app.ui.selector.SelectedBillState
import app.ui.selector.SelectorMode
import app.util.centsToDollars
import app.util.dollarsToCents
import app.util.empty
import app.util.isNotNullOrEmpty

internal class DomesticPaymentViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val payeesRepository: PayeeRepository,
    private val paymentsRepository: PaymentsRepository,
    private val billsRepository: BillsRepository,
    private val billUploadAvailabilityUseCase: BillUploadFlag,
) : BaseViewModel(), ResultViewModel.SharedFlowViewModel, ResultViewModel.SharedViewModelHost {
    override val detailsFormState = MutableStateFlow(IntlPaymentDetailsForm())
    override val pageDataState = MutableStateFlow(AppBarUiState(String.empty(), 0))
    private val navigationEvents = MutableSharedFlow<Unit>()

    /**
     * Restored from saved state under the same key saveDetailsForm writes, so the form survives
     * process recreation; it is null until something has been stored.
     */
    override val paymentParamsState = MutableStateFlow(savedStateHandle.get<DomesticPaymentDetailsForm?>(EXTRA_KEY_SEND_PAYMENT_PARAMS))
    override val payeeSectionState = MutableStateFlow(NavigationAction.NONE)

    override val submitState = MutableStateFlow<AsyncState<Unit>>(AsyncState.Empty)

    override val sheetState = MutableStateFlow<SelectorMode>(SelectorMode.Hidden)
    override val payeeLookupState = MutableStateFlow<PayeeSelectionState>(PayeeSelectionState.Unselected)
    override val billState = MutableStateFlow<SelectedBillState?>(null)
    override val effectState = MutableStateFlow<AsyncState<Unit>>(AsyncState.Empty)

    /**
     * The route is decoded lazily; with WhileSubscribed(5000) the upstream is cancelled five
     * seconds after the last subscriber leaves, and a later subscriber runs route resolution and
     * its loading again.
     */
    override val screenState = flow { emit(savedStateHandle.toRoute(Page.SendPayment.Main::class, emptyMap())) }
        .onStart { submitState.value = AsyncState.Loading() }
        .map { resolveBillAndPayee(it.payeeSlug, it.paymentSlug, it.accountSlug, it.billSlug) }
        .onEach {
            // Set once resolveBillAndPayee returns; the bill load it starts runs in its own
            // coroutine and may still be in progress here.
            submitState.value = AsyncState.Data(Unit)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Exposes the same flow that refresh emits into.
     */
    override val refreshEvents: MutableSharedFlow<Unit> get() = navigationEvents

    init {
        // Clears both forms whenever the lookup state becomes a selected value, so details from an
        // earlier payee are not kept; a StateFlow skips a value equal to the current one, so
        // setting an equal state again does not clear them.
        payeeLookupState
            .filter { it.isSelected }
            .onEach {
                resetDetailsForm()
            }
            .launchIn(viewModelScope)

        // A selected bill prefills the amount of a domestic payment to the selected payee
        billState.filterNotNull()
            .filter { payeeLookupState.value.isSelected }
            .filter { payeeLookupState.value.selectedPayee?.isInternationalPayment == false }
            .onEach {
                // Without a form yet, default params are used; only cents is replaced, so other
                // entered details stay.
                val params = paymentParamsState.value?.paymentDetailsInputParams ?: DomesticPaymentDetailsParams()
                setPaymentParams(params.copy(cents = it.billEntity.amount.dollarsToCents()))
            }
            .launchIn(viewModelScope)
    }

    /**
     * The variable named thresholdCents holds the form's amount after centsToDollars, and that is
     * what is compared with thresholdDollars. Branch order matters: a wire at or above the
     * threshold gets a wire action even when its source is a credit card, so PAYEE_CATEGORY only
     * applies to non-wire or below-threshold payments.
     */
    override fun updatePayeeSection(thresholdDollars: Double) {
        // With no form or no amount this is 0.0, so the wire branches match only when
        // thresholdDollars is zero or less.
        val thresholdCents = paymentParamsState.value?.paymentDetailsInputParams?.cents?.centsToDollars() ?: 0.0
        val paymentMethod = paymentParamsState.value?.paymentDetailsInputParams?.sendPaymentMethod
        val selectedPayee = payeeLookupState.value.selectedPayee
        val isWire = paymentMethod is PaymentMethod.Wire
        val isCreditCard = paymentMethod?.paymentSource is PaymentSource.CreditCard
        val payeeMissingInfo = isPayeeMissingInfo(selectedPayee)

        when {
            isWire && thresholdCents >= thresholdDollars && payeeMissingInfo -> payeeSectionState.value =
                NavigationAction.PAYEE_AND_WIRE

            isWire && thresholdCents >= thresholdDollars && !payeeMissingInfo -> payeeSectionState.value =
                NavigationAction.ADDITIONAL_WIRE_ONLY

            isCreditCard && payeeMissingInfo -> payeeSectionState.value = NavigationAction.PAYEE_CATEGORY
            else -> payeeSectionState.value = NavigationAction.NONE
        }
    }

    /**
     * A null payee counts as complete; a payee counts as missing info only when its RPPS id is
     * invalid and its service is null or empty.
     */
    private fun isPayeeMissingInfo(selectedPayee: PayeeEntity?): Boolean {
        return selectedPayee != null
                && !selectedPayee.isBillerRppsIdValid && selectedPayee.service.isNullOrEmpty()
    }

    override fun setPageData(pageData: AppBarUiState) {
        pageDataState.value = pageData
    }

    override fun setDetailsForm(detailsForm: IntlPaymentDetailsForm) {
        detailsFormState.value = detailsForm
    }

    override fun hideSheet() {
        sheetState.value = SelectorMode.Hidden
    }

    override fun showPayeeSelector() {
        sheetState.value = SelectorMode.PayeeSelector
    }

    override fun showUnpaidBillsSelector() {
        sheetState.value = SelectorMode.UnpaidBillsSelector
    }

    /**
     * The sheet is hidden before the fetch; if fetchPayee returns null the lookup state stays as
     * it was. Unlike the route and bill paths, this sets Selected rather than SelectedImmutable.
     */
    override fun onPayeeSlugSelected(payeeSlug: String) {
        viewModelScope.launch {
            sheetState.value = SelectorMode.Hidden
            payeesRepository.fetchPayee(payeeSlug, false)?.also {
                payeeLookupState.value = PayeeSelectionState.Selected(it)
            }
        }
    }

    /**
     * Does nothing when bill upload is disabled. The payee named by the bill replaces the current
     * selection; if it cannot be fetched an error effect is emitted and the bill is not kept.
     */
    override fun onBillSelected(bill: BillEntity) {
        viewModelScope.launch {
            if (!billUploadAvailabilityUseCase.isBillUploadEnabled()) return@launch
            loadPayee(bill.payeeSlug)
            if (payeeLookupState.value.selectedPayee == null) {
                effectState.emit(AsyncState.Error(IllegalStateException("No payee")))
            } else {
                // Only the first invoice file is attached, and imageId stays null when the bill
                // has no files.
                val imageId = bill.invoiceFiles.takeIf { it.isNotEmpty() }?.let {
                    billsRepository.attachBill(bill.slug, bill.invoiceFiles.firstOrNull()?.id.orEmpty())
                }
                // Setting billState triggers the amount prefill in init when the selected payee is
                // domestic.
                billState.value = SelectedBillState(bill, imageId)
                effectState.emit(AsyncState.Data(Unit))
            }
        }
    }

    /**
     * Emits Loading, then hands a fetched bill to onBillSelected, which starts another coroutine
     * and checks the upload flag again.
     */
    override fun loadBill(billId: String) {
        viewModelScope.launch {
            if (!billUploadAvailabilityUseCase.isBillUploadEnabled()) return@launch
            effectState.emit(AsyncState.Loading())
            val result = billsRepository.getBill(billId)
            if (result.isSuccess()) {
                onBillSelected(result.getSuccessValue())
            } else {
                effectState.emit(AsyncState.Error(result.exceptionOrNull()))
            }
        }
    }

    // Loads the payee and bill named by the route and decides whether a payment is created or edited
    private suspend fun resolveBillAndPayee(
        payeeSlug: String?,
        paymentSlug: String?,
        accountSlug: String?,
        billSlug: String?,
    ): PaymentAction {
        // loadPayee suspends until the payee is set, but loadBill only launches its work, so the
        // result below does not wait for the bill.
        payeeSlug?.takeIf { it.isNotNullOrEmpty() }?.let { loadPayee(it) }
        billSlug?.takeIf { it.isNotNullOrEmpty() }?.let { loadBill(it) }

        // A non-empty paymentSlug with a found scheduled payment and payee gives an edit action
        // and locks that payee; a missing payment or payee gives Create(accountSlug); only without
        // a paymentSlug is billSlug passed on to Create.
        return paymentSlug?.takeIf { it.isNotNullOrEmpty() }?.let { paymentSlug ->
            paymentsRepository.findScheduledPaymentBySlug(paymentSlug)?.let { payment ->
                payeesRepository.fetchPayee(payment.payeeSlug.orEmpty(), false)?.let { payee ->
                    payeeLookupState.value = PayeeSelectionState.SelectedImmutable(payee)

                    if (payee.isInternationalPayment)
                        PaymentAction.EditInternational(paymentSlug)
                    else
                        PaymentAction.EditDomestic(paymentSlug)
                } ?: PaymentAction.Create(accountSlug)


            } ?: PaymentAction.Create(accountSlug)
        } ?: PaymentAction.Create(accountSlug, billSlug)
    }

    /**
     * A null fetch leaves the lookup state untouched.
     */
    private suspend fun loadPayee(slug: String) {
        payeesRepository.fetchPayee(slug, false)
            ?.also { payeeLookupState.value = PayeeSelectionState.SelectedImmutable(it) }
    }

    private fun resetDetailsForm() {
        paymentParamsState.value = DomesticPaymentDetailsForm()
        detailsFormState.value = IntlPaymentDetailsForm()
    }

    /**
     * Each setter below follows the same pattern: replace one part of the current form, or build a
     * new form holding only that part when none exists.
     */
    override suspend fun setPaymentParams(params: DomesticPaymentDetailsParams) {
        val form = paymentParamsState.value?.copy(paymentDetailsInputParams = params) ?: DomesticPaymentDetailsForm(
            paymentDetailsInputParams = params
        )
        saveDetailsForm(form)
    }

    override suspend fun setScheduleDetails(params: DomesticPaymentScheduleDetailsParams) {
        val form = paymentParamsState.value?.copy(schedulePaymentInputParams = params) ?: DomesticPaymentDetailsForm(
            schedulePaymentInputParams = params
        )
        saveDetailsForm(form)
    }

    override suspend fun setAllaTixPayeeDetails(params: DomesticPaymentAllaTixPayeeDetailsParams) {
        val form = paymentParamsState.value?.copy(allaTixPayeeInputParams = params) ?: DomesticPaymentDetailsForm(
            allaTixPayeeInputParams = params
        )
        saveDetailsForm(form)
    }

    /**
     * A null argument clears the AllaTix payment part of the form.
     */
    override suspend fun setAllaTixDetails(params: DomesticPaymentAllaTixDetailsParams?) {
        val form = paymentParamsState.value?.copy(allaTixPaymentInputParams = params) ?: DomesticPaymentDetailsForm(
            allaTixPaymentInputParams = params
        )
        saveDetailsForm(form)
    }

    /**
     * The note is stored in the payeeService field of the form.
     */
    override suspend fun setNote(note: String) {
        val form = paymentParamsState.value?.copy(payeeService = note) ?: DomesticPaymentDetailsForm(
            payeeService = note
        )
        saveDetailsForm(form)
    }

    /**
     * Saved state is written before the emit, so a restored form matches the last emitted one.
     */
    private suspend fun saveDetailsForm(form: DomesticPaymentDetailsForm) {
        savedStateHandle.set(EXTRA_KEY_SEND_PAYMENT_PARAMS, form)
        paymentParamsState.emit(form)
    }

    /**
     * Emission runs in a coroutine because emit suspends until collectors of the shared flow take
     * the value.
     */
    override fun refresh() {
        viewModelScope.launch {
            navigationEvents.emit(Unit)
        }
    }

    companion object {
        private const val EXTRA_KEY_SEND_PAYMENT_PARAMS = "extra_key_send_payment_params"
    }
}
