/*
 * Drives the confirm step for creating or editing a domestic scheduled payment, for a screen that
 * shares form state through a ResultViewModel host. bindSharedViewModel starts two collectors.
 * Each new screen action records create or edit (loading the stored payment for edits) and
 * rebuilds the summary in paymentState. Each refresh event calls submitPayment. The create path
 * builds the summary from the host's form inputs; the edit path rebuilds it from the stored
 * payment and pushes those values back into the host. Both fetch fees from the payments repository
 * when the source or method requires review. Submission reports through dateState and delete or
 * cancel through validationState, and bindSharedViewModel must run before anything that reads the
 * host.
 */
package app.payment.confirm

import androidx.lifecycle.viewModelScope
import app.billpay.nav.ResultViewModel
import app.bank.BankAccountRepository
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.isLoading
import app.deposit2.DepositAccountService
import payee.domain.PayeeRepository
import app.payment.ScheduledPaymentItemEntity
import app.payment5.DisclaimerUiModel
import app.payment5.PaymentsFeesRequestEntity
import app.payment5.SchedulePaymentRequestEntity
import payments2.PaymentsRepository
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.isSuccess
import app.result.successOrNull
import app.sendpayment.SendPaymentContract
import app.ui.base.BaseViewModel
import app.ui.selector.PaymentAction
import app.util.centsToDollars
import app.util.dollarsToCents
import app.util.isNotNullOrEmpty
import analytics.events2.PaymentEvents
import billing.PayeeEntity
import com.belrano.app.data.model.payments.FundSourceServerType
import com.belrano.app.data.model.payments.PaymentMethodServerType
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.models.DomesticPaymentDetailsForm
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import com.belrano.data.network.errors.UnspecifiedError
import app.creditcard3.ExternalCreditCardEntity as ExternalCreditCard
import payments.disclaimer.DisclaimerChecker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Holds no data of its own beyond the fields below; the payment form, payee choice and screen
 * action all live in the shared host.
 */
internal class DomesticPaymentViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val payeeRepository: PayeeRepository,
    private val depositAccountRepository: DepositAccountService,
    private val externalAccountRepository: BankAccountRepository,
    private val analyticsEvents: PaymentEvents,
    private val renvomexDisclaimerAvailabilityUseCase: DisclaimerChecker,
) : BaseViewModel(), SendPaymentContract {
    /**
     * Assigned once in bindSharedViewModel, and as a lateinit property any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: ResultViewModel.SharedViewModelHost
    /**
     * Set by updatePaymentAction only for edit actions, and read only by updateExistingPayment; a
     * slug that finds no payment stores null, which makes the edit path emit an error.
     */
    private var paymentDetails: ScheduledPaymentItemEntity? = null

    /**
     * Stays null until setViewState is called, and whatever it holds is copied into every request
     * built by buildPaymentRequest as renvomexDisclaimerEntity.
     */
    private var viewState: DisclaimerUiModel? = null
    /**
     * Starts as Create, so prepareFormState builds from form inputs until the host sends an edit
     * action; onModeChanged can read a slug only when this is EditDomestic.
     */
    private var submitStatus: PaymentAction = PaymentAction.Create()

    /**
     * Summary for the confirm screen; prepareFormState reads its Loading state to skip a rebuild
     * while another one is running.
     */
    private val paymentState = MutableStateFlow<AsyncState<ConfirmPaymentSummary>>(AsyncState.Empty)
    /**
     * Reports submitPayment: Loading when it starts, then Error with the failing cause or
     * Data(Unit) once the payment is scheduled.
     */
    override val dateState = MutableStateFlow<AsyncState<Unit>>(AsyncState.Empty)
    /**
     * Reports delete or cancel of the edited payment, with the chosen mode carried in both the
     * error and the data state.
     */
    override val validationState = MutableStateFlow<AsyncState<PaymentConfirmMode>>(AsyncState.Empty)
    override val loadingState = MutableStateFlow(false)

    override fun getPaymentState() = paymentState

    /**
     * Rebuilds a confirm summary from a stored scheduled payment by resolving source, method,
     * amount and schedule, then writes those params into the shared host and adds fees; returns
     * Error when the source cannot be resolved or the fee request fails.
     */
    private suspend fun buildPaymentSummary(
        payee: PayeeEntity,
        scheduledPaymentItem: ScheduledPaymentItemEntity,
    ): AsyncState<ConfirmPaymentSummary> {
        val externalAccountSlug = scheduledPaymentItem.externalAccountSlug
        var externalAccountName: String? = null

        // The external account title is only for display, so a failed account load or no slug
        // match leaves it null without failing the build.
        if (externalAccountSlug.isNotNullOrEmpty()) {
            externalAccountName = externalAccountRepository.loadExternalBankAccounts().successOrNull()
                ?.find { account -> account.slug == scheduledPaymentItem.externalAccountSlug }?.title
        }

        // The source is chosen by the fundsSource server id. An unknown id, a missing card or
        // slug, or a deposit slug not found in the loaded deposits gives null, and that ends the
        // build with an error below.
        val paymentSource: PaymentSource? = when (
            scheduledPaymentItem.fundsSource
        ) {
            FundSourceServerType.CreditCard.serverId -> {
                scheduledPaymentItem.creditCard?.let { PaymentSource.CreditCard(it, "") }
            }

            FundSourceServerType.ExternalAccount.serverId -> {
                scheduledPaymentItem.externalAccountSlug?.let { PaymentSource.ExternalAccount(it, "") }
            }

            FundSourceServerType.BVDepositAccount.serverId -> {
                // first() takes the first value depositState emits, and a null list there means no
                // account can match.
                val deposits = depositAccountRepository.depositState.first()
                val matchingAccount = deposits?.find { account ->
                    account.slug == scheduledPaymentItem.accountSlug
                }

                val accountSlug = scheduledPaymentItem.accountSlug

                if (matchingAccount != null && accountSlug != null) {
                    // A deposit account with no posted balance is shown with a balance of 0.0.
                    PaymentSource.BVDepositAccount(
                        accountSlug,
                        scheduledPaymentItem.displayAccountNickname,
                        matchingAccount.postedBalance ?: 0.0,
                    )
                } else {
                    null
                }
            }

            else -> {
                null
            }
        }

        paymentSource ?: return AsyncState.Error(Throwable("Can't parse payment source"))

        // A frequency id that matches no entry leaves scheduleFreq null, which isRecurring treats
        // as a one-time payment.
        val scheduleFreq = ScheduleFrequencyServerType.entries.find { frequency ->
            frequency.serverId == scheduledPaymentItem.frequency
        }

        // paymentMethod is null when paymentType matches no server entry. Otherwise each entry
        // maps to its PaymentMethod, built on the resolved source with fixed false and 0.0
        // arguments, except InternationWire, which takes none.
        val paymentMethod = PaymentMethodServerType.entries.find { type ->
            type.serverId == scheduledPaymentItem.paymentType
        }?.let {
            when (it) {
                PaymentMethodServerType.SameDayAch -> {
                    PaymentMethod.SameDayAch(paymentSource, false, 0.0)
                }

                PaymentMethodServerType.BelranoPay -> {
                    PaymentMethod.BelranoPay(paymentSource, false)
                }

                PaymentMethodServerType.InternationWire -> {
                    PaymentMethod.InternationWire
                }
                PaymentMethodServerType.EPayment -> {
                    PaymentMethod.EPayment(paymentSource, false)
                }
                PaymentMethodServerType.Check -> {
                    PaymentMethod.Check(paymentSource, false, 0.0)
                }

                PaymentMethodServerType.Wire -> {
                    PaymentMethod.Wire(paymentSource, false, 0.0)
                }

                PaymentMethodServerType.ACH -> {
                    PaymentMethod.Ach(paymentSource, false)
                }
            }
        }

        // The amount string is parsed as dollars and converted to cents; an absent or unparsable
        // value such as "abc" becomes 0L.
        val amount: Long =
            scheduledPaymentItem.amount?.toDoubleOrNull()?.dollarsToCents() ?: 0L
        val memo: String = scheduledPaymentItem.note.orEmpty()

        val paymentParams = DomesticPaymentDetailsParams(
            cents = amount,
            paymentSource = paymentSource,
            sendPaymentMethod = paymentMethod,
            memo = memo,
        )

        // A positive payment count wins over an end date. For example, numberOfPayments 0 with an
        // endDate set gives EndDate, and neither set gives NoEnd.
        val duration = if ((scheduledPaymentItem.numberOfPayments ?: 0) > 0) {
            ScheduleDuration.Payments(scheduledPaymentItem.numberOfPayments)
        } else if (scheduledPaymentItem.endDate != null) {
            ScheduleDuration.EndDate(requireNotNull(scheduledPaymentItem.endDate).toLocalDate())
        } else {
            ScheduleDuration.NoEnd
        }

        val scheduleParams = DomesticPaymentScheduleDetailsParams(
            frequency = scheduleFreq,
            duration = duration,
            sendDate = scheduledPaymentItem.nextPaymentDate,
        )

        val paymentSummary = ConfirmPaymentSummary(
            payee = payee,
            paymentDetailsParams = paymentParams,
            schedulePaymentParams = scheduleParams,
            processingFee = null,
            bankAccountTitle = externalAccountName,
            externalCreditCard = scheduledPaymentItem.cardType?.let { cardName ->
                ExternalCreditCard(
                    slug = scheduledPaymentItem.creditCard.orEmpty(),
                    maskedPan = scheduledPaymentItem.maskedPan.orEmpty(),
                    cardType = cardName,
                )
            },
            isRecurringPayment = scheduleFreq.isRecurring(),
        )

        // These writes come before the fee lookup below because loadPayeeOptions reads payment and
        // schedule params back from the shared host, and a later submitPayment reads them there
        // too.
        sharedViewModel.setPaymentParams(paymentParams)
        sharedViewModel.setScheduleDetails(scheduleParams)

        // Missing wire answer fields become empty strings, so the host always receives a complete
        // params object.
        val allaTixParams = DomesticPaymentAllaTixDetailsParams(
            selraNex = scheduledPaymentItem.wireAdditionalQuestion.orEmpty(),
            purposeAnswer = scheduledPaymentItem.wireAdditionalAnswer.orEmpty(),
            date = scheduledPaymentItem.wireAdditionalDateText.orEmpty(),
            invoiceNumber = scheduledPaymentItem.wireAdditionalInvoiceNumber.orEmpty(),
        )

        sharedViewModel.setAllaTixDetails(allaTixParams)

        // Fees are only requested from the server when the stored payment has none and the method carries fees
        val feesCost: Double? = scheduledPaymentItem.totalFees ?: run {
            if (requiresPaymentReview(paymentSource, paymentMethod)) {
                val payments = loadPayeeOptions()
                val response = paymentsRepository.getScheduledPaymentFees(payments)

                // A successful response with no totalFees counts as a 0.0 fee.
                if (response.isSuccess()) {
                    response.successOrNull()?.totalFees ?: 0.0
                } else {
                    analyticsEvents.trackFeeError(response.exceptionOrNull()?.message ?: "")

                    // This return leaves buildPaymentSummary itself, not only the run block, so
                    // the whole summary is discarded when fees cannot be loaded.
                    return AsyncState.Error(response.exceptionOrNull())
                }
            } else {
                null
            }
        }

        // processingFee stays null when the stored payment has no fees and its source and method
        // need no review.
        return AsyncState.Data(
            data = paymentSummary.copy(processingFee = feesCost),
        )
    }

    /**
     * When buildPaymentRequest returns null, the fee request is sent with an empty payments list.
     */
    private suspend fun loadPayeeOptions(): PaymentsFeesRequestEntity {
        return PaymentsFeesRequestEntity(payments = listOfNotNull(buildPaymentRequest()))
    }

    /**
     * Assembles the schedule request from host state alone. It returns null if the payee slug,
     * payment params, schedule params or send date is missing. Only the slug field matching the
     * source type is filled, and a card id goes into both creditCard and cardSlug.
     */
    private suspend fun buildPaymentRequest(): SchedulePaymentRequestEntity? {
        val requestedPayee = sharedViewModel.payeeLookupState.first().selectedPayee?.slug
        val paymentParams = sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams
        val scheduleParams = sharedViewModel.paymentParamsState.first()?.schedulePaymentInputParams

        return if (requestedPayee == null || paymentParams == null || scheduleParams == null || scheduleParams.sendDate == null) {
            null
        } else {
            val paymentSource = paymentParams.paymentSource
            SchedulePaymentRequestEntity(
                payeeSlug = requestedPayee,
                amount = (paymentParams.cents).centsToDollars(),
                paymentSource = paymentSource?.serverType?.serverId ?: "",
                paymentMethod = paymentParams.sendPaymentMethod?.serverType?.serverId ?: "",
                frequency = scheduleParams.frequency?.serverId ?: "",
                accountSlug = (paymentSource as? PaymentSource.BVDepositAccount)?.id,
                externalBankAccountSlug = (paymentSource as? PaymentSource.ExternalAccount)?.id,
                creditCard = (paymentSource as? PaymentSource.CreditCard)?.id,
                cardSlug = (paymentSource as? PaymentSource.CreditCard)?.id,
                isContinuouslyRecurring = scheduleParams.frequency != ScheduleFrequencyServerType.OneTime && scheduleParams.duration == ScheduleDuration.NoEnd,
                nextPaymentDate = scheduleParams.sendDate,
                numberOfPayments = (scheduleParams.duration as? ScheduleDuration.Payments)?.numberOfPayments,
                endDate = (scheduleParams.duration as? ScheduleDuration.EndDate)?.date,
                memo = paymentParams.memo?.takeIf { it.isNotNullOrEmpty() },
                renvomexDisclaimerEntity = viewState,
                wireDetails = sharedViewModel.paymentParamsState.first()?.allaTixPaymentInputParams,
            )
        }
    }

    /**
     * A null frequency counts as non-recurring, the same as OneTime.
     */
    private fun ScheduleFrequencyServerType?.isRecurring(): Boolean {
        return this != null && this != ScheduleFrequencyServerType.OneTime
    }

    /**
     * Edit path. A missing stored payment is an error, but a missing payee emits Empty instead.
     * The payee is read from the host's current value without suspending, and analytics is tracked
     * even when the summary is an Error, with null frequency and duration.
     */
    private suspend fun updateExistingPayment() {
        if (paymentDetails == null) {
            paymentState.emitError(Throwable("Can't find payment to edit"))

            return
        }

        val payee = sharedViewModel.payeeLookupState.value.selectedPayee

        if (payee == null) {
            paymentState.emit(AsyncState.Empty)

            return
        }

        val summary = buildPaymentSummary(payee, requireNotNull(paymentDetails))
        val paymentResult = summary.data

        analyticsEvents.trackViewScheduleTap(
            paymentResult?.schedulePaymentParams?.frequency,
            paymentResult?.schedulePaymentParams?.duration,
            payee.defaultPaymentMethod,
        )

        paymentState.emit(summary)
    }

    /**
     * Create path, built entirely from the form inputs in the host. The bank account title and
     * external card are always null here, unlike on the edit path.
     */
    private suspend fun processPaymentResult() {
        val payeeItem = sharedViewModel.payeeLookupState.first().selectedPayee
        val paymentForm = sharedViewModel.paymentParamsState.first()

        if (payeeItem == null || paymentForm?.paymentDetailsInputParams == null || paymentForm.schedulePaymentInputParams == null) {
            paymentState.emitError(Throwable("Missing Input Params"))

            return
        }

        val paymentParams = paymentForm.paymentDetailsInputParams
        val paymentSchedule = paymentForm.schedulePaymentInputParams

        // Methods that need no review skip the fee request and emit the summary at once with a
        // null fee.
        if (!requiresPaymentReview(
                paymentParams.paymentSource,
                paymentParams.sendPaymentMethod,
            )
        ) {
            paymentState.emitData(
                ConfirmPaymentSummary(
                    payeeItem,
                    paymentParams,
                    paymentSchedule,
                    processingFee = null,
                    bankAccountTitle = null,
                    externalCreditCard = null,
                    isRecurringPayment = paymentSchedule.frequency.isRecurring(),
                ),
            )

            return
        }

        // The fee request is built from the same host state just read above.
        val response = paymentsRepository.getScheduledPaymentFees(loadPayeeOptions())

        when (response) {
            is DataResult.Failure -> {
                val result = response.error

                // GeneralError may carry a null throwable, so the tracked message falls back to an
                // empty string.
                if (result is DataError.GeneralError) {
                    val error = result.throwable

                    analyticsEvents.trackFeeError(error?.message ?: "")
                    paymentState.emitError(error)
                } else if (result is DataError.ServerError) {
                    val error = result.serverException

                    analyticsEvents.trackFeeError(error.message ?: "")
                    paymentState.emitError(error)
                }
            }

            is DataResult.Success -> {
                val totalFees = response.value
                paymentState.emitData(
                    ConfirmPaymentSummary(
                        payeeItem,
                        paymentParams,
                        paymentSchedule,
                        processingFee = totalFees.totalFees,
                        bankAccountTitle = null,
                        externalCreditCard = null,
                        isRecurringPayment = paymentSchedule.frequency.isRecurring(),
                    ),
                )
            }
        }
    }

    /**
     * Guarded by the Loading check so that screen-action changes and onLoad cannot run two builds
     * at once. It dispatches on submitStatus and then derives the disclaimer flag from whatever
     * summary resulted.
     */
    private suspend fun prepareFormState() {
        if (paymentState.value.isLoading()) {
            return
        }

        paymentState.emitLoading()
        val paymentSummary = submitStatus

        if (paymentSummary is PaymentAction.Create) {
            processPaymentResult()
        } else {
            updateExistingPayment()
        }

        // When the build ended in Error or Empty there is no data, so the disclaimer flag keeps
        // its previous value.
        val details =
            paymentState.value.data?.paymentDetailsParams
        val paymentMethod = details?.sendPaymentMethod

        if (paymentMethod != null) {
            // toPaymentType is called inside a with block on PaymentMethod.InternationWire; a null
            // mapping leaves loadingState unchanged.
            val mappedPaymentMethod = with(PaymentMethod.InternationWire) { paymentMethod.toPaymentType() }

            if (mappedPaymentMethod != null) {
                // loadingState holds whether the RENVOMEX disclaimer should show, not a progress
                // flag.
                loadingState.value =
                    renvomexDisclaimerAvailabilityUseCase.shouldShowRenvomexDisclaimer(
                        DisclaimerChecker.PaymentAction.SendPayment(mappedPaymentMethod),
                    )
            }
        }
    }

    /**
     * The payee category comes from the selected payee's service and falls back to the form's
     * payeeService when that is null or empty.
     */
    private suspend fun checkPaymentNote(): DataResult<Unit> {
        val form = sharedViewModel.paymentParamsState.first()
        val payee = sharedViewModel.payeeLookupState.first()
        val card = form?.paymentDetailsInputParams?.paymentSource
        val payeeCategory = if (payee?.selectedPayee?.service.isNotNullOrEmpty()) {
            payee?.selectedPayee?.service
        } else {
            form?.payeeService
        }

        // Paying a loan or credit card payee with a credit card is rejected
        val isBusinessCreditCard =
            card is PaymentSource.CreditCard && payeeCategory == "Credit Cards, Personal or Business Loans"

        return if (isBusinessCreditCard) {
            DataResult.Failure(DataError.GeneralError(UnspecifiedError()))
        } else {
            DataResult.Success(Unit)
        }
    }

    /**
     * When the form has neither a service nor allaTix payee inputs there is nothing to save, so
     * the selected payee is returned as Success even if it is null. Otherwise the merged payee is
     * saved, and a null save result or no selected payee becomes a Failure.
     */
    private suspend fun fetchPayee(): DataResult<PayeeEntity?> {
        val requestPayee = sharedViewModel.payeeLookupState.first().selectedPayee
        val paymentForm = sharedViewModel.paymentParamsState.first()

        if (paymentForm == null || (paymentForm.payeeService == null && paymentForm.allaTixPayeeInputParams == null)) {
            return DataResult.Success(requestPayee)
        }

        if (requestPayee != null) {
            val payee = updatePayeeDetails(requestPayee, paymentForm)

            val requestPayeeResponse = payeeRepository.savePayee(payee)

            if (requestPayeeResponse != null) {
                return requestPayeeResponse
            }
        }

        return DataResult.Failure(DataError.GeneralError(Throwable("Payee is null")))
    }

    /**
     * Each form value replaces the stored payee value only when it is non-null; for example, a
     * null relationshipToPayee keeps the payee's existing one.
     */
    private fun updatePayeeDetails(
        requestPayee: PayeeEntity,
        paymentForm: DomesticPaymentDetailsForm,
    ): PayeeEntity {
        val allaTixPayeeParams = paymentForm.allaTixPayeeInputParams

        return requestPayee.copy(
            lengthOfRelationship = allaTixPayeeParams?.lengthOfRelationship
                ?: requestPayee.lengthOfRelationship,
            relationshipToPayee = allaTixPayeeParams?.relationshipToPayee
                ?: requestPayee.relationshipToPayee,
            expectedFrequencyOfPayments = allaTixPayeeParams?.expectedFrequencyOfPayments
                ?: requestPayee.expectedFrequencyOfPayments,
            maxPaymentAmountExpected = allaTixPayeeParams?.maxPaymentAmountExpected
                ?: requestPayee.maxPaymentAmountExpected,
            service = paymentForm.payeeService ?: requestPayee.service,
        )
    }

    /**
     * Records the action and, for either edit kind, loads the stored payment by slug without
     * suspending; Create leaves paymentDetails untouched.
     */
    private fun updatePaymentAction(paymentAction: PaymentAction) {
        submitStatus = paymentAction

        val paymentSlug = when (paymentAction) {
            is PaymentAction.Create -> null
            is PaymentAction.EditDomestic -> paymentAction.paymentSlug
            is PaymentAction.EditInternational -> paymentAction.paymentSlug
        }

        if (paymentSlug != null) {
            paymentDetails = paymentsRepository.findScheduledPaymentBySlug(paymentSlug)
        }
    }

    // Payment kinds whose fees have to be fetched before confirming
    fun requiresPaymentReview(
        paymentSource: PaymentSource?,
        paymentMethod: PaymentMethod?,
    ): Boolean {
        // A credit card source needs review whatever the method. For example, an external account
        // with Ach gives false, while an external account with Wire gives true.
        return paymentSource is PaymentSource.CreditCard || paymentMethod is PaymentMethod.Wire ||
            paymentMethod is PaymentMethod.Check || paymentMethod is PaymentMethod.SameDayAch ||
            paymentMethod is PaymentMethod.InternationWire
    }

    /**
     * Rebuilds the summary, tracked as a fee retry tap; nothing is rebuilt if a build is already
     * loading.
     */
    override fun onLoad() {
        viewModelScope.launch {
            analyticsEvents.trackFeeRetryTap()
            prepareFormState()
        }
    }

    /**
     * Tracks which delete option was chosen, then removes the payment. Only EditDomestic carries a
     * slug, so Create or EditInternational ends in an error state.
     */
    override fun onModeChanged(mode: PaymentConfirmMode) {
        viewModelScope.launch {
            if (mode.isSinglePayment()) {
                analyticsEvents.trackDeleteOnlyThis()
            } else {
                analyticsEvents.trackDeleteAllRecurring()
            }

            validationState.emitLoading()

            val id = (submitStatus as? PaymentAction.EditDomestic)?.paymentSlug

            if (id == null) {
                validationState.emitError(Throwable("Missing Payment Slug"))
            } else {
                val response =
                    if (mode != PaymentConfirmMode.SingleRecurring) {
                        paymentsRepository.deletePayment(id)
                    } else {
                        paymentsRepository.cancelPayment(id)
                    }

                when (response) {
                    is DataResult.Failure -> {
                        analyticsEvents.trackScheduledDeleteError(
                            response.exceptionOrNull()?.message ?: "",
                        )
                        validationState.emitError(response.exceptionOrNull(), mode)
                    }

                    is DataResult.Success -> {
                        analyticsEvents.trackScheduledDeleteSuccess(mode)
                        validationState.emitData(mode)
                    }
                }
            }
        }
    }

    /**
     * Only the first call binds. Later calls with another host are ignored, and both collectors
     * live as long as viewModelScope.
     */
    override fun bindSharedViewModel(sharedViewModel: ResultViewModel.SharedViewModelHost) {
        if (!this::sharedViewModel.isInitialized) {
            this.sharedViewModel = sharedViewModel

            // Every refresh event runs a full new submission.
            sharedViewModel.refreshEvents
                .onEach {
                    submitPayment()
                }.launchIn(viewModelScope)

            // Null actions are dropped and an action equal to the previous one triggers no reload;
            // for each new action the action is recorded before the summary is rebuilt, since
            // prepareFormState reads submitStatus.
            sharedViewModel.screenState
                .filterNotNull()
                .distinctUntilChanged()
                .onEach { paymentStatus ->
                    updatePaymentAction(paymentStatus)
                }
                .onEach {
                    prepareFormState()
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Tracks the scheduled view using whichever action is current at resume time.
     */
    override fun onResume() {
        analyticsEvents.trackScheduledTableView(submitStatus)
    }

    /**
     * Only tracks analytics, with the default method of the currently selected payee, which may be
     * null.
     */
    override fun onSendAnotherPayment() {
        viewModelScope.launch {
            val paymentMethod =
                sharedViewModel.payeeLookupState.first().selectedPayee?.defaultPaymentMethod

            analyticsEvents.trackSendInitiated(
                sourceScreen = PaymentEvents.SourceScreen.SendAnotherPayment,
                payeeDefaultPaymentMethod = paymentMethod,
            )
        }
    }

    /**
     * Stored for the next buildPaymentRequest call; requests already sent are unaffected.
     */
    override fun setViewState(viewState: DisclaimerUiModel?) {
        this.viewState = viewState
    }

    /**
     * Only tracks analytics and changes no state.
     */
    override fun onEditStarted() {
        analyticsEvents.trackEditInitiated()
    }

    /**
     * The submit is tracked on every call, even when a step fails. The steps run in this order:
     * save payee changes, check the card rule, build the request, schedule it. The first failure
     * emits an error to dateState and stops the rest.
     */
    override fun submitPayment() {
        analyticsEvents.trackSendSubmit()

        viewModelScope.launch {
            dateState.emitLoading()

            val paymentSlug = fetchPayee()

            if (paymentSlug.isFailure()) {
                dateState.emitError(paymentSlug.exceptionOrNull())

                return@launch
            }

            val paymentNote = checkPaymentNote()

            if (paymentNote.isFailure()) {
                dateState.emitError(paymentNote.exceptionOrNull())
                return@launch
            }

            // Built after fetchPayee, so it reads the host's selected payee slug rather than the
            // saved payee returned above.
            val requestPayment = buildPaymentRequest()

            if (requestPayment == null) {
                dateState.emitError(Throwable("Missing Input Date"))

                return@launch
            }

            when (val response = paymentsRepository.schedulePayment(requestPayment)) {
                is DataResult.Failure -> {
                    val error = response.exceptionOrNull()

                    analyticsEvents.trackSendError(error)
                    dateState.emitError(error)
                }

                is DataResult.Success -> {
                    // The method is read from the host again after success, and success is tracked
                    // only when it is present.
                    val paymentMethod =
                        sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams?.sendPaymentMethod

                    if (paymentMethod != null) {
                        analyticsEvents.trackSendSuccess(requestPayment.amount, paymentMethod)
                    }

                    dateState.emitData(Unit)
                }
            }
        }
    }

    /**
     * Only tracks analytics; the actual removal happens in onModeChanged.
     */
    override fun onDeletePayment(deleteAll: Boolean) {
        analyticsEvents.trackDeletePayment(deleteAll)
    }

    companion object
}
