/*
 * Runs an international payment form. An amount in cents and a currency code feed a debounced
 * quote request, and each result is stored in transferState. Every change to transferState
 * rewrites the shared paymentParams map and revalidates the selected account. The amount,
 * converted amount, account and memo validation results are combined with the quote into
 * paymentDetails. Submission runs on hideProgress and on every relay event: it revalidates
 * everything, patches the quote status, patches the memo if there is one, then fetches transfer
 * requirements to emit the next step.
 */
package payments.international.sendpayment

import androidx.lifecycle.viewModelScope
import app.communication.CommunicationRelay
import app.communication.CommunicationState
import app.core.common.AsyncState
import app.core.common.isData
import app.core.common.toAsyncState
import app.logging.FlowCombine.newDropLatestFlow as mutableEventFlow
import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.entity.PayeeRequirements
import app.entity.QuoteEntity
import app.repository.InternationalRepository
import payments2.PaymentsRepository
import app.payment5.FeeEntity
import app.payment5.SchedulePaymentRequestEntity
import app.payments.validation.PaymentAmountValidator
import app.payments.validation.PaymentThresholdValidator
import app.profile.AccountDetailsView
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.isSuccess
import app.result.successOrNull
import app.ui.base.BaseViewModel
import app.ui.selector.SelectedBillState
import app.util.centsToDollarsOrZero
import app.util.dollarsToCents
import app.util.dollarsToCentsOrZero
import app.util.isNotNullOrEmpty
import app.validation.CurrencyLengthValidator
import app.validation.LongRangeValidator
import billing.PayeeEntity
import com.belrano.app.data.model.payments.FundSourceServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import payment.forms.IntlPaymentDetailsForm
import payment.forms.QuoteParams
import payment.forms.RequirementType
import java.time.LocalDate
import validation.ValidationResult

/**
 * The validators read option maps that this class keeps changing, so a validation result depends
 * on whether loadInitialData, setName and the latest quote update have already written their
 * entries.
 */
@Suppress("TooManyFunctions", "LongParameterList")
class InternationalPaymentViewModel(
    private val internationalRepository: InternationalRepository,
    private val depositAccountRepository: DepositAccountService,
    private val paymentsRepository: PaymentsRepository,
    private val amountValidator: LongRangeValidator,
    private val intlPaymentConvertedAmountValidator: PaymentThresholdValidator,
    private val depositAccountValidator: PaymentAmountValidator,
    private val memoValidator: CurrencyLengthValidator,
    private val communicationRelay: CommunicationRelay
) :
    BaseViewModel(),
    AccountDetailsView {

    /**
     * Holds the validated bill amount in cents; the input stays 0L until billAmount receives its
     * first non-null value.
     */
    override val amount: MutableStateFlow<ValidationResult> =
        MutableStateFlow(ValidationResult(0L))

    /**
     * Holds the quote's source amount in cents, validated against the thresholds loaded in
     * loadInitialData; the input becomes null when the quote is in error or empty.
     */
    override val convertedAmount: MutableStateFlow<ValidationResult> =
        MutableStateFlow(ValidationResult(0L))

    override val currency: MutableStateFlow<String?> = MutableStateFlow(null)

    override val selectedAccount: MutableStateFlow<ValidationResult> =
        MutableStateFlow(ValidationResult(null))

    /**
     * WhileSubscribed(5000) keeps the upstream collection alive for five seconds after the last
     * subscriber leaves. The initial empty list has size 0, so the single-account auto-select
     * below waits for real data.
     */
    override val accounts: StateFlow<List<DepositAccountEntity>?> =
        depositAccountRepository.depositState.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList()
        )

    override val memo: MutableStateFlow<ValidationResult> = MutableStateFlow(ValidationResult(null))
    /**
     * Starts at today and is replaced by the earliest international wire send date once
     * loadInitialData's request returns.
     */
    override val date: MutableStateFlow<LocalDate> = MutableStateFlow(LocalDate.now())
    override val paymentFee: MutableStateFlow<FeeEntity?> = MutableStateFlow(null)
    /**
     * Data in this state always carries a QuoteEntity; several methods cast it without checking.
     */
    override val transferState: MutableStateFlow<AsyncState<Any?>> = MutableStateFlow(AsyncState.Empty)
    override val paymentDetails: MutableStateFlow<IntlPaymentDetailsForm> =
        MutableStateFlow(IntlPaymentDetailsForm())
    override val submitState: MutableStateFlow<AsyncState<Any?>> = MutableStateFlow(AsyncState.Empty)

    /**
     * Emits the next step only after a submission whose requirements request succeeds.
     */
    override val requirementTypes: MutableSharedFlow<RequirementType> = mutableEventFlow()

    /**
     * Null until setBalance is called; the quote pipeline filters out the null pair, so no quote
     * is requested before an amount exists.
     */
    private val billAmount = MutableStateFlow<Long?>(null)

    private val beneficiary = MutableStateFlow<PayeeEntity?>(null)

    private val amountValidationOptions: Map<String, Any?> = mapOf("required" to true)

    /**
     * Empty until loadInitialData writes "minimum_threshold" and "max_payment_amount" in cents, so
     * converted-amount checks made before then run without bounds.
     */
    private val convertedAmountValidationOptions: MutableMap<String, Any?> = mutableMapOf()

    /**
     * Options map shared by every deposit-account validation; it holds "required", the built
     * "payment" request and "required_amount".
     */
    private val paymentParams: MutableMap<String, Any?> = mutableMapOf()

    /**
     * Receives "selected_currency" from setName, so memo validation follows the chosen currency.
     */
    private val memoValidationOptions: MutableMap<String, Any?> = mutableMapOf()

    init {
        loadInitialData()

        billAmount.filterNotNull().onEach {
            amount.value = validateAmount(it)
        }
            .launchIn(viewModelScope)

        // Emits whenever the amount or the currency changes. Because of debounce(500), calling
        // setBalance and then setName within 500 ms produces a single quote request.
        val quoteParams = combine(
            billAmount,
            currency
        ) { amount, currency ->
            Pair(amount, currency)
        }
            .filter {
                it.first != null // suppress when balance amount not set
            }
            .debounce(500)
            .map {
                // quoteId reuses the current quote's id when transferState holds one, and is read
                // before the Loading state below replaces it. The beneficiary country is sampled
                // here, so changing only the beneficiary triggers no new quote.
                QuoteParams(
                    quoteId = (transferState.value.data as QuoteEntity?)?.id ?: "",
                    it.second ?: "",
                    it.first.centsToDollarsOrZero(),
                    beneficiary.value?.countryCode ?: ""
                )
            }.onEach {
                // While a quote is being fetched, updatePaymentParam removes "payment" and
                // updateRequiredAmount keeps the previous required amount.
                transferState.value = AsyncState.Loading()
            }

        // quoteParams is cold and runs only through this collection. Each debounced emission calls
        // getQuote in sequence, and each result replaces transferState.
        quoteParams.map {
            internationalRepository.getQuote(
                it.quoteId,
                currencyCode = it.currency,
                amount = it.amount,
                countryCode = it.countryCode
            )
        }.onEach {
            transferState.value = it.toAsyncState()
        }.launchIn(viewModelScope)

        // updatePaymentParam runs first, so "payment" matches the new state before
        // updateRequiredAmount launches the account revalidation.
        transferState.onEach { c ->
            updatePaymentParam(c)
        }.onEach { c ->
            updateRequiredAmount(c)
        }.launchIn(viewModelScope)

        // auto select the payment source if it's a single account
        accounts.filter {
            // With zero accounts, or two or more, nothing is preselected and setPhone must choose
            // one. An existing selection is never overwritten.
            selectedAccount.value.input == null && it?.size == 1
        }.map {
            it?.first()
        }.onEach {
            selectedAccount.value = validateDepositAccount(it, true)
        }.launchIn(viewModelScope)

        observePaymentDetails()

        // Every relay event starts a submission attempt; hideProgress returns early when the form
        // is not ready.
        communicationRelay.events().onEach {
            hideProgress()
        }.launchIn(viewModelScope)
    }

    private suspend fun validateMemo(input: String?): ValidationResult {
        return memoValidator.validateCurrency(input, memoValidationOptions)
    }

    private suspend fun validateAmount(value: Long?): ValidationResult {
        return amountValidator.validate(value, amountValidationOptions)
    }

    private suspend fun validateConvertedAmount(input: Long?): ValidationResult {
        return intlPaymentConvertedAmountValidator.validate(input, convertedAmountValidationOptions)
    }

    private suspend fun validateDepositAccount(
        input: DepositAccountEntity?,
        required: Boolean
    ): ValidationResult {
        // The flag stays in the shared map, so it also applies to validations that read
        // paymentParams later.
        paymentParams["required"] = required
        return depositAccountValidator.validate(input, paymentParams)
    }

    /**
     * Build the transfer request model
     */
    private fun buildTransferRequest(quote: QuoteEntity): SchedulePaymentRequestEntity {
        // The source and method are fixed; only the quote supplies the amount and slug.
        val paymentSource = FundSourceServerType.BVDepositAccount
        val paymentMethod = PaymentMethod.InternationWire.serverType
        return SchedulePaymentRequestEntity(
            amount = quote.sourceAmount,
            paymentSource = paymentSource.serverId,
            paymentMethod = paymentMethod.serverId,
            wiseQuoteSlug = quote.slug
        )
    }

    /**
     * Maps the payee requirements to the next step
     * */
    private fun toRequirementType(s: PayeeRequirements) =
        if (s.requirements.isNotEmpty()) RequirementType.TRANSFER_REQUIREMENTS else RequirementType.CONFIRM

    private fun updatePaymentParam(c: AsyncState<Any?>) {
        if (c.isData()) {
            // The cast relies on transferState Data always holding a QuoteEntity.
            paymentParams["payment"] = buildTransferRequest((c as AsyncState.Data<*>).data as QuoteEntity)
        } else {
            paymentParams.remove("payment")
        }
    }

    /**
     * update the required balance check parameters and refresh payment source validation
     */
    private fun updateRequiredAmount(c: AsyncState<Any?>) {
        // This runs as a launched coroutine, so the converted amount and the account revalidation
        // update after the transferState collector has moved on.
        viewModelScope.launch {
            // as long as we have a quote, update the converted amount value
            if (c is AsyncState.Data<*>) {
                // sourceAmount is in dollars and is converted to cents to match the thresholds and
                // the required balance.
                val transfer =
                    (c.data as QuoteEntity).sourceAmount.dollarsToCents()
                convertedAmount.value = validateConvertedAmount(transfer)
                paymentParams["required_amount"] = transfer
            } else if (c is AsyncState.Error || c is AsyncState.Empty) {
                convertedAmount.value = validateConvertedAmount(null)
                // Error and Empty reset the required amount to 0L. Loading matches neither branch,
                // so the previous values stay.
                paymentParams["required_amount"] = 0L
            }

            // Passes required = false here, while checkCanSubmit passes true.
            refreshDepositAccountValidation(false)
        }
    }

    private suspend fun checkCanSubmit(): Boolean {
        // The amount is revalidated from its stored input, and the other fields follow. Every
        // result is written back, so the form shows errors even when submission stops here.
        amount.value = validateAmount(amount.value.input as Long?)
        refreshConvertedAmount()
        refreshMemoValidation()
        refreshDepositAccountValidation(true)
        // True only when all four fields are valid and a quote is loaded.
        return amount.value.isValid() && convertedAmount.value.isValid() &&
            selectedAccount.value.isValid() && memo.value.isValid() && transferState.value is AsyncState.Data<*>
    }

    private suspend fun refreshConvertedAmount() {
        val input = convertedAmount.value.input as Long?
        convertedAmount.value = validateConvertedAmount(input)
    }

    private suspend fun refreshMemoValidation() {
        val input = memo.value.input as String?
        memo.value = validateMemo(input)
    }

    private suspend fun refreshDepositAccountValidation(required: Boolean) {
        val tmp = selectedAccount.value.input as DepositAccountEntity?
        selectedAccount.value = validateDepositAccount(tmp, required)
    }

    @Suppress("UNCHECKED_CAST")
    private fun observePaymentDetails() {
        // Any change to these five flows rebuilds the form. sourceAmount comes from the quote's
        // converted cents, and targetAmount comes from the bill amount.
        combine(
            amount,
            convertedAmount,
            transferState,
            selectedAccount,
            memo
        ) { amount, convertedAmount, transferState, selectedAccount, memo ->
            val quote = transferState.data as QuoteEntity?

            IntlPaymentDetailsForm(
                quoteSlug = quote?.slug,
                quoteId = quote?.id,
                exchangeRate = quote?.exchangeRate,
                targetCurrency = quote?.targetCurrency,
                sourceAmount = convertedAmount.input as Long?,
                targetAmount = amount.input as Long?,
                payFromAccount = selectedAccount.input as DepositAccountEntity?,
                memo = memo.input as String?,
                showDisclaimer = quote?.shouldShowDisclaimer == true
            )
        }.onEach {
            paymentDetails.value = it
        }.launchIn(viewModelScope)
    }

    /**
     * load initial data and update validation parameters
     */
    private fun loadInitialData() {
        // The three loads run independently. If the parameters request fails, both thresholds fall
        // back to zero through dollarsToCentsOrZero.
        viewModelScope.launch {
            val parameters =
                depositAccountRepository.getParameters().successOrNull()

            convertedAmountValidationOptions["minimum_threshold"] =
                parameters?.minPaymentValue.dollarsToCentsOrZero()
            convertedAmountValidationOptions["max_payment_amount"] =
                parameters?.maxPaymentValue.dollarsToCentsOrZero()

            // Rechecks any converted amount that was validated before the thresholds arrived.
            refreshConvertedAmount()
        }

        viewModelScope.launch {
            paymentFee.value = paymentsRepository.findForeignTransaction()
        }

        viewModelScope.launch {
            // The earliest send date is read from the credit card international wire entry; when
            // any part of that chain is missing, today is used.
            val data = paymentsRepository.getCalculatedPaymentDates("").successOrNull()
            val date =
                data?.earliestPaymentDates?.creditCard?.internationalWire?.earliestSendDate

            this@InternationalPaymentViewModel.date.value = date ?: LocalDate.now()
        }
    }

    override fun showAccountInfo(beneficiary: PayeeEntity?) {
        this.beneficiary.value = beneficiary
    }

    override fun setAccountListener(billState: SelectedBillState) {
        // The bill amount in dollars is converted to cents and, with the bill's currency code,
        // feeds the quote pipeline.
        setBalance(billState.billEntity.amount.dollarsToCents())
        setName(billState.billEntity.billTargetCurrencyCode)
    }

    override fun setEmail(input: String) {
        viewModelScope.launch {
            val isValid = validateMemo(input)
            memo.value = isValid
        }
    }

    override fun setPhone(id: String) {
        viewModelScope.launch {
            val paymentSource =
                accounts.value?.firstOrNull { it.slug == id }

            selectedAccount.value = validateDepositAccount(paymentSource, true)
        }
    }

    @Suppress("ReturnCount")
    override fun hideProgress() {
        viewModelScope.launch {
            // The transferState check repeats the one inside checkCanSubmit; the validations still
            // run and write their results even when this returns early.
            if (!checkCanSubmit() || !transferState.value.isData()) return@launch

            val formData = paymentDetails.value
            val payee = beneficiary.value?.slug

            // The quote id, the quote slug and the beneficiary slug are all needed for the three
            // repository calls below.
            if (!formData.quoteId.isNotNullOrEmpty() || !formData.quoteSlug.isNotNullOrEmpty() || payee == null) {
                return@launch
            }

            submitState.value = AsyncState.Loading()
            communicationRelay.updateState(CommunicationState.PROCESSING)

            // The status patch goes first; if it fails, the memo and requirements calls never run.
            val transferResult = internationalRepository.patchQuoteStatus(formData.quoteSlug!!, payee)
            if (transferResult.isFailure()) {
                submitState.value = AsyncState.Error(transferResult.exceptionOrNull())
                communicationRelay.updateState(CommunicationState.IDLE)
                return@launch
            }

            val memoText = formData.memo
            // The reference is patched only when a memo was entered; a null memo skips straight to
            // the requirements request.
            if (memoText != null) {
                val confirmResult = internationalRepository.patchQuoteReference(formData.quoteSlug!!, memoText)

                if (confirmResult.isFailure()) {
                    submitState.value = AsyncState.Error(confirmResult.exceptionOrNull())
                    communicationRelay.updateState(CommunicationState.IDLE)
                    return@launch
                }
            }

            // fetch the payee requirements to decide which page comes next
            val result = internationalRepository.getTransferRequirements(formData.quoteId!!)
            // Non-empty requirements lead to TRANSFER_REQUIREMENTS, and an empty list leads to
            // CONFIRM.
            if (result.isSuccess()) {
                submitState.value = AsyncState.Data(Unit)
                requirementTypes.emit(toRequirementType((result as DataResult.Success<*>).value as PayeeRequirements))
            } else {
                submitState.value = AsyncState.Error(result.exceptionOrNull())
            }

            // Reached after success or a failed requirements request; the earlier failure paths
            // reset the relay to IDLE themselves.
            communicationRelay.updateState(CommunicationState.IDLE)
        }
    }

    override fun setBalance(balance: Long) {
        // Each non-null value is validated into amount and, after the debounce, starts a new quote
        // request.
        billAmount.value = balance
    }

    override fun setName(currency: String) {
        this.currency.value = currency
        // The currency is stored for the memo validator, and the memo is revalidated because its
        // rules depend on the currency.
        memoValidationOptions["selected_currency"] = currency
        viewModelScope.launch {
            refreshMemoValidation()
        }
    }
}
