/*
 * Backs an invite-user form: each field lives in its own validated state flow, and those flows are
 * merged with loaded account data into one InviteUserForm held in uiState. The init block may
 * prefill the name from a business owner, then loads a feature flag and the card spending limits
 * before it starts observing the fields. Setters validate input and write the field flows, and
 * observeFormState copies every change into uiState. validateAndClearCards signals on events once
 * all fields pass. submitInvite posts a loading state and then one result on resultFlow.
 */
package app.invite2

import address.Address
import address.toPresentation
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.account.access.InviteUserContract
import app.account4.AccountService
import analytics.events2.CompleteProfileReporter
import analytics.events2.InviteUserReporter
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.creditcard3.CreditCardAccountEntity
import app.creditcard6.CreditCardLoader
import app.deposit2.DepositAccountService
import app.flags3.FeatureFlag
import app.flagsrepo.FeatureFlagsRepository
import validation.ValidationResult
import app.logging.FlowCombine
import app.models.CardType
import app.models.InviteUserForm
import app.models.CalleRoConfig
import app.models.UserRole
import app.result.DataError
import app.result.DataResult
import app.result.successOrNull
import app.result.getSuccessValue
import app.ui.base.BaseViewModel
import app.util.empty
import app.util.toBooleanOrFalse
import app.validation.BooleanRequiredValidator
import app.validation.EmailValidator
import app.validation.EmptyStringValidator
import app.validation.SelectedItemValidator
import mirelix.CardLimitCalculator
import com.belrano.app.ui.navigation.Page
import debitcard.DebitCardEligibilityEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate

class InviteUserViewModel(
    savedStateHandle: SavedStateHandle,
    private val userRepository: AccountService,
    private val emptyStringValidator: EmptyStringValidator,
    private val selectedItemValidator: SelectedItemValidator,
    private val emailValidator: EmailValidator,
    private val booleanValidator: BooleanRequiredValidator,
    private val getCreditCardAccountUseCase: CreditCardLoader,
    private val depositAccountRepository: DepositAccountService,
    private val debitCardRepository: app.debitcard.DebitCardRepository,
    private val getCardSpendingLimitUseCase: CardLimitCalculator,
    private val analyticsEvents: InviteUserReporter,
    private val completeProfileAnalyticsEvents: CompleteProfileReporter,
    private val featureFlagsRepository: FeatureFlagsRepository
) : BaseViewModel(), InviteUserContract {

    /**
     * The same options map goes to every validate call in this class, so every field is checked
     * under one set of rules.
     */
    private val requiredFields = mapOf("required" to true)

    // Flows for UI state and events
    override val uiState: MutableStateFlow<InviteUserForm> = MutableStateFlow(InviteUserForm.empty())
    /**
     * Carries a bare signal, emitted only by validateAndClearCards after the form has passed
     * validation.
     */
    override val events: MutableSharedFlow<Unit> = FlowCombine.newDropLatestFlow()
    /**
     * Each accepted submitInvite emits a loading state first and then the mapped success or
     * failure.
     */
    override val resultFlow: MutableSharedFlow<AsyncState<InviteUserResult>> = FlowCombine.newDropLatestFlow()

    // Observable flows for form fields
    override val firstName: MutableStateFlow<ValidationResult> = MutableStateFlow(ValidationResult(String.empty()))
    override val lastName: MutableStateFlow<ValidationResult> = MutableStateFlow(ValidationResult(String.empty()))
    override val email: MutableStateFlow<ValidationResult> = MutableStateFlow(ValidationResult(String.empty()))
    /**
     * Unlike the text fields, role starts with a null input, and isFormValid hands that input to
     * the validator without any default.
     */
    override val role: MutableStateFlow<ValidationResult> = MutableStateFlow(ValidationResult(null))
    override val prefilled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * The null value of dialogVisible, admin and editable means nothing has been chosen yet, and
     * clearDialogState puts all three back to null.
     */
    val dialogVisible: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    override val admin: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    override val editable: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    override val termsAccepted: MutableStateFlow<ValidationResult> = MutableStateFlow(ValidationResult(false))
    override val employee: MutableStateFlow<Boolean> = MutableStateFlow(false)


    init {
        // A missing businessOwnerSlug, or a null owner from getPaymentOptions, leaves the form
        // empty and prefilled false.
        val args = savedStateHandle.toRoute<Page.AccountAccess.InviteUser>()
        args.businessOwnerSlug?.let { slug ->
            userRepository.getPaymentOptions(slug)?.let { owner ->
                setFirstName(owner.firstName)
                setLastName(owner.lastName)
                // prefilled turns true at once, but the names arrive a little later, because
                // setFirstName and setLastName validate inside launched coroutines.
                this.prefilled.value = true
                uiState.value = uiState.value.copy(businessOwner = owner.slug)
            }
        }
        // These steps run in sequence, so field observation starts only after the flag and the
        // limits are loaded. Earlier field changes are not lost, because each StateFlow keeps its
        // latest value for combine to read.
        launchInViewModelScope {
            loadEmployeeDetailsFlag()
            refreshMireLix()
            observeFormState()
        }
    }
    private suspend fun fetchDepositTitle(): String {
        val deposit = depositAccountRepository.getPrimaryAccount()
        // When there is no primary account, the title is an empty string and never null.
        return deposit?.title.orEmpty()
    }

    private suspend fun loadEmployeeDetailsFlag() {
        uiState.update {
            it.copy(employeeDetailsFlowEnabled = featureFlagsRepository.isFlagEnabled(FeatureFlag.EmployeeDetails))
        }
    }

    /**
     * Builds a fresh limits map. The monthly debit limit comes from monthlyAmount, the credit
     * limit from amount, and dailyAmount is used only for debit. Physical debit gets ATM access
     * on, virtual debit gets it off, and credit cards get no ATM value.
     */
    private suspend fun refreshMireLix() {
        val limits = getCardSpendingLimitUseCase.getMireLix()
        val newDebitLimit = limits.monthlyAmount
        val newCreditLimit = limits.amount
        uiState.update {
            it.copy(
                spendingLimitConfigMap = buildMap {
                    put(
                        CardType.DEBIT_PHYSICAL,
                        CalleRoConfig(
                            userInputAtmAccess = true,
                            monthlySpendingLimitInCents = newDebitLimit,
                            dailySpendingLimitInCents = limits.dailyAmount
                        )
                    )
                    put(
                        CardType.DEBIT_VIRTUAL,
                        CalleRoConfig(
                            userInputAtmAccess = false,
                            monthlySpendingLimitInCents = newDebitLimit,
                            dailySpendingLimitInCents = limits.dailyAmount
                        )
                    )
                    put(
                        CardType.CREDIT_PHYSICAL,
                        CalleRoConfig(
                            monthlySpendingLimitInCents = newCreditLimit
                        )
                    )
                    put(
                        CardType.CREDIT_VIRTUAL,
                        CalleRoConfig(
                            monthlySpendingLimitInCents = newCreditLimit
                        )
                    )
                }
            )
        }
    }

    /**
     * Called after a role is picked, so any earlier admin or dialog choice does not carry over to
     * the new role.
     */
    private fun clearDialogState() {
        dialogVisible.value = null
        admin.value = null
        editable.value = null
    }

    private fun setEmployeeFlag(employeeRole: UserRole?) {
        // A null role or any role other than Employee sets the flag to false.
        employee.value = employeeRole == UserRole.Employee
    }

    // Re-validates every field and reports whether all of them pass
    private suspend fun isFormValid(): Boolean {
        // The current input is checked again, and a null text becomes "". Each emit also updates
        // the observed flow, so a failing field holds its error result afterwards and the combine
        // in observeFormState fires again.
        firstName.emit(emptyStringValidator.validate(firstName.value.input as String? ?: "", requiredFields))
        lastName.emit(emptyStringValidator.validate(lastName.value.input as String? ?: "", requiredFields))
        email.emit(emailValidator.validate(email.value.input as String? ?: "", requiredFields))
        // A null terms input counts as not accepted.
        termsAccepted.emit(booleanValidator.validate((termsAccepted.value.input as Boolean?).toBooleanOrFalse(), requiredFields))
        role.emit(selectedItemValidator.validate(role.value.input, requiredFields))
        // All five validators have already run and emitted before this check, so every field is
        // updated even when an earlier one fails.
        return firstName.value.isValid() &&
                lastName.value.isValid() &&
                email.value.isValid() &&
                role.value.isValid() &&
                termsAccepted.value.isValid()
    }

    private suspend fun fetchCreditCardAccount(): CreditCardAccountEntity? {
        // Gives the first account of a successful load. A failure or an empty list gives null.
        return getCreditCardAccountUseCase.loadAccount().successOrNull()?.firstOrNull()
    }

    private suspend fun fetchDebitCard(): DebitCardEligibilityEntity? {
        return debitCardRepository.getEligibility().successOrNull()
    }

    // Implementation of InviteUserContract methods
    override fun setFirstName(firstName: String) {
        // The validated value lands when this coroutine runs, not when setFirstName returns.
        // setLastName, setEmail and setTermsAccepted work the same way.
        viewModelScope.launch {
            this@InviteUserViewModel.firstName.value = emptyStringValidator.validate(
                firstName,
                requiredFields
            )
        }
    }

    override fun setDialogVisible(visible: Boolean) {
        // Reaches uiState as isExternalAccountant through the combine in observeFormState.
        dialogVisible.value = visible
    }

    override fun setEmployee(isEmployee: Boolean) {
        employee.value = isEmployee
    }

    override fun setEditable(editable: Boolean) {
        // Reaches uiState as isPaymentApprover through the combine in observeFormState.
        this.editable.value = editable
    }

    override fun setTermsAccepted(accepted: Boolean) {
        viewModelScope.launch {
            termsAccepted.value = booleanValidator.validate(
                accepted,
                requiredFields
            )
        }
    }

    override fun setEmail(email: String) {
        viewModelScope.launch {
            this@InviteUserViewModel.email.value = emailValidator.validate(
                email,
                requiredFields
            )
        }
    }

    override fun setLastName(lastName: String) {
        viewModelScope.launch {
            this@InviteUserViewModel.lastName.value = emptyStringValidator.validate(
                lastName,
                requiredFields
            )
        }
    }

    override fun setAdminFlag(isAdmin: Boolean) {
        viewModelScope.launch {
            admin.value = isAdmin
            editable.value = isAdmin
            // true gives AuthorizedAdminUser with editable on, and false gives AuthorizedUser with
            // editable off. The employee flag is not changed here.
            val adminRole = if (isAdmin) UserRole.AuthorizedAdminUser else UserRole.AuthorizedUser
            role.value = selectedItemValidator.validate(
                adminRole,
                requiredFields
            )
        }
    }

    fun setPersonalDetails(
        phone: String?,
        ssn: String?,
        dob: LocalDate?,
        address: Address?
    ) {
        // Writes straight into uiState, outside the combine. The combine's copy never touches
        // these fields, so later field changes keep them.
        uiState.update {
            it.copy(
                phoneNumber = phone,
                ssn = ssn,
                dateOfBirth = dob,
                address = address?.toPresentation()
            )
        }
    }

    override fun setSelectedCards(selectedCards: Set<CardType>) {
        uiState.update { it.copy(selectedCards = selectedCards) }
    }

    override fun validateAndClearCards() {
        viewModelScope.launch {
            // A failing form emits nothing and keeps the selected cards. Only a passing form
            // clears the cards before it signals.
            if (isFormValid()) {
                setSelectedCards(emptySet())
                events.emit(Unit)
            }
        }
    }

    override fun selectRole(roleId: String) {
        viewModelScope.launch {
            // Matches the enum name exactly, so "Employee" gives UserRole.Employee and sets
            // employee true. Any unknown id gives null, which goes to the validator, and the
            // employee flag becomes false.
            val selectedRole = UserRole.entries.firstOrNull { it.name == roleId }
            val roleValidationResult = selectedItemValidator.validate(
                selectedRole,
                requiredFields
            )
            role.value = roleValidationResult
            setEmployeeFlag(selectedRole)
            clearDialogState()
        }
    }

    override fun resetCardTypes() {
        // Only the user-entered overrides are reset. The base limits from refreshMireLix stay, and
        // only card types already in the map are touched.
        uiState.update {
            it.copy(
                spendingLimitConfigMap = it.spendingLimitConfigMap.mapValues {
                    (cardType, config) ->
                    when (cardType) {
                        // These ATM defaults match the ones set in refreshMireLix: physical
                        // debit on, virtual debit off, and credit cards have none.
                        CardType.DEBIT_PHYSICAL -> { config.copy(userInputMonthlyLimitCents = null, userInputDailyLimitCents = null, userInputAtmAccess = true) }
                        CardType.CREDIT_PHYSICAL, CardType.CREDIT_VIRTUAL -> { config.copy(userInputMonthlyLimitCents = null, userInputDailyLimitCents = null, userInputAtmAccess = null) }
                        CardType.DEBIT_VIRTUAL -> { config.copy(userInputMonthlyLimitCents = null, userInputDailyLimitCents = null, userInputAtmAccess = false) }
                    }
                }
            )
        }
    }

    override fun updateCardLimit(cardType: CardType, monthly: Long?, daily: Long?, atm: Boolean?) {
        uiState.update {
                val updatedMap = it.spendingLimitConfigMap.toMutableMap()
                // If cardType has no entry yet, the map stays as it was, because no new entry is
                // ever added here.
                updatedMap[cardType]?.let { config ->
                    updatedMap[cardType] = config.copy(
                        userInputMonthlyLimitCents = monthly,
                        userInputDailyLimitCents = daily,
                        userInputAtmAccess = atm
                    )
                }
                // The map is copied first, so uiState receives a new map instance and not a
                // changed one.
                it.copy(
                    spendingLimitConfigMap = updatedMap
                )
            }
        }

    override fun submitInvite() {
        viewModelScope.launch {
            // The tap is reported before any check, with a flag for whether no cards are selected,
            // so incomplete forms are counted too.
            analyticsEvents.reportInviteTap(uiState.value.selectedCards.isEmpty())
            val state = uiState.value
            // An incomplete form returns without emitting anything, not even a loading state.
            if (state.isRequiredFieldsComplete()) {
                resultFlow.emitLoading()
                // On success, null names and email become "" next to the response value. On
                // failure, a new failure of the same error kind is built from the original
                // exception or throwable.
                val result = when (val response = userRepository.sendRequest(state)) {
                    is DataResult.Success -> DataResult.Success(
                        InviteUserResult(
                            state.firstName ?: "",
                            state.lastName ?: "",
                            state.email ?: "",
                            response.getSuccessValue()
                        )
                    )
                    is DataResult.Failure -> when (response.error) {
                        is DataError.ServerError -> DataResult.Failure(DataError.ServerError(response.error.serverException))
                        is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(response.error.throwable))
                    }
                }
                resultFlow.emit(result.toAsyncState())
            }
        }
    }

    override fun trackCompleteProfile() {
        completeProfileAnalyticsEvents.reportCompleteProfileOptionsView()
    }

    // Mirrors the form fields and the loaded account data into the UI state
    private fun observeFormState() {
        // Fires on each change of these six flows. termsAccepted, admin and employee are not part
        // of the combine. Every emission fetches the credit, deposit and debit data again, one
        // call after another, before it updates uiState.
        FlowCombine.combine6(
            firstName, lastName, email, role, dialogVisible, editable
        ) { first, last, mail, selectedRole, dialog, edit ->
            val creditCardAccount = fetchCreditCardAccount()
            val depositTitle = fetchDepositTitle()
            val debitCard = fetchDebitCard()
            uiState.update {
                it.copy(
                    email = mail.input as String?,
                    lastName = last.input as String?,
                    firstName = first.input as String?,
                    role = selectedRole.input as UserRole?,
                    isPaymentApprover = edit,
                    isExternalAccountant = dialog,
                    creditCardAccount = creditCardAccount,
                    primaryCheckingAccount = depositTitle,
                    debitCardEligibilityEntity = debitCard
                )
            }
        }.launchIn(viewModelScope)
    }
}
