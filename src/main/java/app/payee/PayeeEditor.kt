/*
 * Holds the form for entering or editing a bill payee (name, zip code, account number and its
 * confirmation) and submits it. Each field lives in a state flow of validator state, and
 * showSelection is the one place that rebuilds a field's validator from raw input. Two combine
 * pipelines started in init turn those flows into an overall RppsFirstInfoState and an
 * edit-enabled flag. hideContent either verifies a new biller, reporting on the shared payeeEvents
 * flow, or saves the bound payee's new account number, reporting on paymentState. bindAction must
 * run first for the save path to be chosen.
 */
package app.payee

import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.logging.DebugLog
import app.result.isSuccess
import app.ui.base.BaseViewModel
import payee.domain.PayeeRepository
import billing.VerifyBillerDetailsResultEntity
import billing.PayeeEntity
import billing.RppsBillerEntity
import norvevex.RppsFirstInfoReporter
import rppsinfo.RppsFirstInfoField
import app.jalrarel.state.RppsFirstInfoState
import validation2.InputValidatorState.ConfirmInputValidatorState
import validation2.InputValidatorState.LengthInputValidatorState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class PayeeEditor(
    private val payeeRepository: PayeeRepository,
    private val analyticsEvent: RppsFirstInfoReporter,
) : BaseViewModel(analyticsEvent), FlowView {

    /**
     * Set only by bindAction; a null value or empty slug sends hideContent down the create path.
     */
    private var currentPayee: PayeeEntity? = null
    private val nameState = MutableStateFlow("")
    private val zipCodeState = MutableStateFlow<LengthInputValidatorState?>(null)
    private val accountNumberState = MutableStateFlow<LengthInputValidatorState?>(null)
    private val confirmAccountNumberState = MutableStateFlow<ConfirmInputValidatorState?>(null)

    /**
     * Created with no replay, so loading and result states emitted while nothing collects are not
     * delivered later.
     */
    private val payeeEvents = MutableSharedFlow<AsyncState<VerifyBillerDetailsResultEntity?>>()
    private val paymentState = MutableStateFlow<AsyncState<PayeeEntity>>(AsyncState.Empty)

    /**
     * Holds RppsFirstInfoState.empty() until the first combine below emits, which needs each
     * source flow to have a value; state flows always do.
     */
    private val validationState = MutableStateFlow(RppsFirstInfoState.empty())
    private var editEnabled = MutableStateFlow(false)
    private var existingPayee: RppsBillerEntity? = null

    init {
        viewModelScope.launch {
            // isValid needs zip, account number and confirmation all non-null and valid; the name
            // is passed through unchecked, so a blank name with valid numbers still counts as
            // valid.
            combine(
                showEmpty(), showFooter(), showPrimary(), showContent()
            ) { name, zipCode, accountNumber, confirmAccountNumber ->
                val isValid = zipCode?.isValid == true &&
                        accountNumber?.isValid == true &&
                        confirmAccountNumber?.isValid == true
                RppsFirstInfoState(
                    isValid = isValid,
                    name = name,
                    zipCode = zipCode?.input.orEmpty(),
                    accountNumber = accountNumber?.input.orEmpty()
                )
            }.collect { validationState.emit(it) }
        }

        viewModelScope.launch {
            // Only the account number and its confirmation gate editing; the zip code and name
            // play no part in the update path.
            combine(showPrimary(), showContent()) { accountNumber, confirmAccountNumber ->
                accountNumber?.isValid == true && confirmAccountNumber?.isValid == true
            }.collect { editEnabled.emit(it) }
        }

        // A stored biller pre-fills the name, and the field keeps it so createPayee can send its
        // billerRppsId.
        val existingPayee = payeeRepository.getRppsBiller()
        if (existingPayee != null) {
            showSelection(RppsFirstInfoField.Name, existingPayee.name)
        }
        this.existingPayee = existingPayee
    }

    fun getValidationState(): MutableStateFlow<RppsFirstInfoState> {
        return validationState
    }

    fun getCurrentPayee(): PayeeEntity? {
        return currentPayee
    }

    fun getEditEnabled(): MutableStateFlow<Boolean> {
        return editEnabled
    }

    override fun showEmpty(): MutableStateFlow<String> {
        return nameState
    }

    override fun showSelection(type: RppsFirstInfoField, value: String?) {
        viewModelScope.launch {
            when (type) {
                RppsFirstInfoField.Name -> nameState.emit(value.orEmpty())
                // The zip code must be exactly 5 characters.
                RppsFirstInfoField.ZipCode -> zipCodeState.emit(LengthInputValidatorState(input = value, required = true, equalLength = 5))
                RppsFirstInfoField.AccountNumber -> {
                    // Account numbers must be 6 to 17 characters long.
                    accountNumberState.emit(LengthInputValidatorState(input = value, required = true, minLength = 6, maxLength = 17))
                    // Re-validate the confirmation against the new account number
                    showContent().value?.input?.let {
                        showSelection(RppsFirstInfoField.ConfirmAccountNumber, it)
                    }
                }
                // The confirmation is compared with the current account number input, which is
                // null if no account number was ever entered.
                RppsFirstInfoField.ConfirmAccountNumber -> {
                    confirmAccountNumberState.emit(
                        ConfirmInputValidatorState(
                            lengthInputValidatorState = LengthInputValidatorState(input = value, required = true, minLength = 1),
                            otherInput = showPrimary().value?.input,
                        )
                    )
                }
            }
        }
    }

    /** Updates the current payee if it already has a slug, otherwise creates a new one. */
    override fun hideContent() {
        // With no bound payee the slug is null, so the create path runs.
        val slug = currentPayee?.slug
        if (slug.isNullOrEmpty()) {
            createPayee()
        } else {
            updatePayee()
        }
    }

    private fun createPayee() {
        // Each field's current input is re-submitted, so fields never touched become
        // required-input validators instead of staying null.
        showSelection(RppsFirstInfoField.Name, nameState.value)
        showSelection(RppsFirstInfoField.ZipCode, showFooter().value?.input)
        showSelection(RppsFirstInfoField.AccountNumber, showPrimary().value?.input)
        showSelection(RppsFirstInfoField.ConfirmAccountNumber, showContent().value?.input)
        // The validation state read here is the one whose name, zip and account number go to the
        // repository.
        val state = validationState.value
        if (!state.isValid) {
            DebugLog.debugBanner("rpps biller is not valid")
            return
        }

        viewModelScope.launch {
            // Collectors see a loading state first, then the verification outcome on the same
            // shared flow.
            showError().emitLoading()
            // The analytics call gets the biller id as is, even when null, while the request
            // receives an empty string in that case.
            val billerId = existingPayee?.billerRppsId
            analyticsEvent.logBillerVerification(billerId, state.zipCode, state.accountNumber)
            val result = payeeRepository.verifyBiller(
                billerId = billerId.orEmpty(),
                billerName = state.name,
                externalAccountId = state.accountNumber,
                zipCode = state.zipCode,
            )
            analyticsEvent.logPayeeVerification(result.isSuccess)
            showError().emit(result.toAsyncState())
        }
    }

    private fun updatePayee() {
        showSelection(RppsFirstInfoField.AccountNumber, showPrimary().value?.input)
        showSelection(RppsFirstInfoField.ConfirmAccountNumber, showContent().value?.input)
        // Returns early with a debug log while the account number or confirmation is invalid.
        if (!editEnabled.value && currentPayee != null) {
            DebugLog.debugBanner("edit rpps is not valid")
            return
        }

        viewModelScope.launch {
            // The payee is read again inside the coroutine, and nothing is emitted if it is null
            // by then.
            val payee = currentPayee ?: return@launch
            // Only the account number changes; copy keeps every other field of the bound payee.
            val updatedPayee = payee.copy(accountNumberAtBiller = showPrimary().value?.input)
            paymentState.emitLoading()
            val result = payeeRepository.savePayee(updatedPayee)
            // The emitted state carries updatedPayee through withData, whether the save succeeded
            // or failed.
            paymentState.emit(result.toAsyncState().withData(updatedPayee))
        }
    }

    override fun showFooter(): MutableStateFlow<LengthInputValidatorState?> {
        return zipCodeState
    }

    override fun bindAction(payee: PayeeEntity) {
        currentPayee = payee
        // The account number is seeded from the payee, while the confirmation keeps its earlier
        // value, so editing stays disabled until a matching confirmation is entered.
        showSelection(RppsFirstInfoField.AccountNumber, payee.accountNumberAtBiller)
    }

    override fun showPrimary(): MutableStateFlow<LengthInputValidatorState?> {
        return accountNumberState
    }

    override fun showContent(): MutableStateFlow<ConfirmInputValidatorState?> {
        return confirmAccountNumberState
    }

    override fun showLoading(): MutableStateFlow<AsyncState<PayeeEntity>> {
        return paymentState
    }

    override fun showError(): MutableSharedFlow<AsyncState<VerifyBillerDetailsResultEntity?>> {
        return payeeEvents
    }
}
