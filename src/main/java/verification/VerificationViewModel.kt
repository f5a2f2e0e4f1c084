/*
 * Loads a bank account for the slug in the navigation route, validates the routing, account and
 * confirmation inputs, and submits them. Each field's validation result lives in its own
 * MutableStateFlow, and init combines the three into validationState. onSubmit validates all three
 * fields again, then reads validationState and stateFlow; when both are ready, submitNumber
 * updates the account and collects the sync flow into uiEvents. submitJob holds the running
 * submission, so a new submit or cancelSubmit cancels it.
 */
package verification

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.verification.AccountLinkState
import app.accounts.sync.AccountSyncSource
import app.bank.BankAccountRepository
import app.logging.DebugLog
import androidx.navigation.toRoute
import app.navigation5.NavigationTargets
import app.result.isSuccess
import app.ui.base.BaseViewModel
import app.validation.OtherInputSubstringValidator
import app.validation.StringLengthValidator
import bank.account.BankAccountDetailsInfoEntity
import bank.account.BankAccountEntity
import bank.contract.BankDetailsContract
import bank.details.BankDetailsFormState
import bank.details.BankDetailsInputType
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import plaid.LinkState
import validation.ValidationResult
import java.util.concurrent.CancellationException

class VerificationViewModel(
    savedStateHandle: SavedStateHandle,
    private val adapter: NavigationTargets,
    private val repository: BankAccountRepository,
    private val plaidInteractor: AccountSyncSource,
    private val lengthStringValidator: StringLengthValidator,
    private val confirmInputValidator: OtherInputSubstringValidator,
) : BaseViewModel(), BankDetailsContract {

    /**
     * Reads the route's slug once and loads its account history. Any error becomes null. The flow
     * stays shared for 5 seconds after the last subscriber leaves and starts as null.
     */
    override val stateFlow: StateFlow<BankAccountEntity?> = flow {
        emit(savedStateHandle.toRoute<Page.TelreDor.BankDetails>().slug)
    }.map {
        repository.getAccountHistory(it)
    }.catch {
        emit(null)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Holds the only running submission. submitNumber cancels it before replacing it, and
     * cancelSubmit cancels it.
     */
    var submitJob: Job? = null
        private set

    override val routingNumberInput: MutableStateFlow<ValidationResult> =
        MutableStateFlow(ValidationResult(null))
    override val numberInput: MutableStateFlow<ValidationResult> = MutableStateFlow(ValidationResult(null))
    override val confirmNumberInput: MutableStateFlow<ValidationResult> =
        MutableStateFlow(ValidationResult(null))
    override val uiEvents: MutableStateFlow<AccountLinkState?> = MutableStateFlow(null)

    /**
     * Routing numbers must be present and exactly 9 characters long.
     */
    private val exactLengthRules = mapOf("exact_length" to 9, "required" to true)

    /**
     * Account numbers must be present and 6 to 17 characters long.
     */
    private val lengthRules = mapOf(
        "minimum_length" to 6,
        "maximum_length" to 17,
        "required" to true
    )

    /**
     * Mutable because "other_input" is overwritten with the current account number before each
     * confirmation check.
     */
    private val fullRules = mutableMapOf<String, Any?>(
        "required" to true,
        "minimum_length" to 6,
        "maximum_length" to 17,
        "other_input" to ""
    )

    val validationState: MutableStateFlow<BankDetailsFormState> =
        MutableStateFlow(BankDetailsFormState(valid = false))

    init {
        // Marks the form valid only when all three results are valid. An input that is not a
        // String is passed on as null.
        combine(
            routingNumberInput,
            numberInput,
            confirmNumberInput
        ) { routing, number, confirm ->
            BankDetailsFormState(
                valid = routing.isValid() && number.isValid() && confirm.isValid(),
                routingNumber = routing.input as? String,
                accountNumber = number.input as? String,
            )
        }.onEach {
            validationState.emit(it)
        }.launchIn(viewModelScope)
    }

    /**
     * Dropping the event clears whatever state the UI is showing.
     */
    override fun clearErrors() {
        viewModelScope.launch {
            uiEvents.value = null
        }
    }

    /**
     * Clears the event first, then cancels the job. The cancellation is not turned into
     * GeneralError in submitNumber.
     */
    override fun cancelSubmit() {
        viewModelScope.launch {
            uiEvents.emit(null)
            submitJob?.cancel()
        }
    }

    override fun submitField(type: BankDetailsInputType, s: String?) {
        viewModelScope.launch {
            when (type) {
                BankDetailsInputType.Routing -> {
                    routingNumberInput.emit(lengthStringValidator.validateLength(s, exactLengthRules))
                }

                BankDetailsInputType.Number -> {
                    numberInput.emit(lengthStringValidator.validateLength(s, lengthRules))
                    // Re-validate the confirmation field against the new number
                    val confirmInput = confirmNumberInput.value.input as? String
                    // Re-checks only when the confirmation already holds a String.
                    if (confirmInput != null) {
                        submitField(BankDetailsInputType.ConfirmNumber, confirmInput)
                    }
                }

                BankDetailsInputType.ConfirmNumber -> {
                    val numberInput = numberInput.value.input
                    // The local shadows the property. A null input becomes the text "null" through
                    // toString.
                    fullRules["other_input"] = numberInput.toString()
                    val result = confirmInputValidator.validate(s, fullRules)
                    confirmNumberInput.emit(result)
                }

                else -> {}
            }
        }
    }

    private suspend fun emitTransformedInput(plaidEntity: LinkState) {
        // Converts the sync LinkState into the AccountLinkState that the UI consumes.
        uiEvents.emit(adapter.support().map(plaidEntity))
    }

    private fun submitNumber(
        slug: String, details: BankAccountDetailsInfoEntity
    ) {
        // Cancels any earlier submission so that two updates never emit into uiEvents at once.
        submitJob?.cancel()
        submitJob = viewModelScope.launch {
            // Captured before the update so that fetchTransactions receives the moment linking
            // began.
            val timeSourcePreLink = System.currentTimeMillis()
            // Emitted first so that the UI shows verification while the update runs.
            uiEvents.emit(AccountLinkState.Verification)
            val result = repository.updateAccount(slug, details)
            if (result.isSuccess()) {
                val syncSource = plaidInteractor.fetchTransactions(slug, timeSourcePreLink)
                syncSource.onEach {
                    // Skips emissions that arrive after the job is cancelled.
                    if (isActive) emitTransformedInput(it)
                }.catch { exception ->
                    DebugLog.errorBanner(exception.message.orEmpty(), exception)
                    // Every error is logged, but cancellation does not surface as GeneralError.
                    if (exception !is CancellationException) uiEvents.emit(AccountLinkState.GeneralError)
                }.collect()
            } else {
                // A failed update stops here, and no transactions are fetched.
                uiEvents.emit(AccountLinkState.VerificationFailed)
            }
        }
    }

    override fun onSubmit() {
        submitField(BankDetailsInputType.Routing, routingNumberInput.value.input as? String)
        submitField(BankDetailsInputType.Number, numberInput.value.input as? String)
        submitField(BankDetailsInputType.ConfirmNumber, confirmNumberInput.value.input as? String)

        // Stops unless the combined form state is valid.
        val formState = validationState.value.takeIf { it.valid } ?: return
        // Stops while the account is still loading or failed to load, since that case yields null.
        val dataSource = stateFlow.value ?: return
        // Passes the routing number first, then the account number twice, both taken from
        // accountNumber. A missing slug becomes empty.
        submitNumber(
            dataSource.slug.orEmpty(),
            BankAccountDetailsInfoEntity(
                formState.routingNumber.orEmpty(), formState.accountNumber.orEmpty(), formState.accountNumber.orEmpty()
            )
        )
    }
}
