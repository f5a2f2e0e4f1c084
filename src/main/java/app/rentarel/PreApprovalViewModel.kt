/*
 * Drives a pre-approval screen by loading the application decision as soon as it is created and
 * publishing the resulting step through a replaying shared flow. The load emits a loading state,
 * asks the promotion repository for the status and maps each decision to a step. InReview and
 * Reject also pass through onBankSelected, which writes a status into uiState. An Unknown decision
 * starts a second load of settings, credit card accounts and the user, and the step is derived
 * from those. The events value comes from saved state written by showStep, so it survives process
 * recreation.
 */
package app.rentarel

import app.account4.AccountService
import androidx.lifecycle.SavedStateHandle
import app.ui.base.BaseViewModel
import app.creditcard3.CreditCardAccountEntity
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.toAsyncState
import entity.SettingsEntity
import app.creditcard6.CreditCardLoader
import entity.ApplicationDecision
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import obvalor.RentaRelStep
import obvalor.OfferTitle
import obvalor.PreApprovalStatus
import obvalor.toOfferStatus
import domain.PromotionRepository
import app.result.DataResult
import app.result.successOrNull
import settings.SettingsRepository
import app.models.UserEntity

/**
 * route pre-approval UI
 */
class PreApprovalViewModel(
    private val promotionRepository: PromotionRepository,
    private val getCreditCardAccountUseCase: CreditCardLoader,
    private val settingsRepository: SettingsRepository,
    private val saveState: SavedStateHandle,
    private val userRepository: AccountService
) : BaseViewModel(), InviteUserPresenter {

    /**
     * Holds the current offer title, starting at PreApprovalOffer; setListener replaces it.
     */
    override val loading: MutableStateFlow<OfferTitle> = MutableStateFlow(OfferTitle.PreApprovalOffer)

    private val _offerStatusState = MutableStateFlow(PreApprovalStatus.Unknown)

    /**
     * Returns the same flow as _offerStatusState, so updates made through uiState change the
     * backing value directly; it starts as Unknown.
     */
    override val uiState: MutableStateFlow<PreApprovalStatus>
        get() = _offerStatusState

    /**
     * With replay of one, a collector that subscribes after the init load still receives the
     * latest loading, data or error state.
     */
    private val messageChannel: MutableSharedFlow<AsyncState<RentaRelStep>> = MutableSharedFlow(replay = 1)

    /**
     * Uses the same key that showStep writes; the value stays null until a position has been
     * stored.
     */
    private val annualIncome = saveState.getStateFlow<Int?>("annual_income_credit_card_product_state", null)

    override val messages: MutableSharedFlow<AsyncState<RentaRelStep>>
        get() = messageChannel

    init {
        // Starts the status load at construction; each later call reloads and emits again.
        onBackPressed()
    }

    override val events: StateFlow<Int?>
        get() = annualIncome

    /**
     * Only InReview and Reject change uiState; the other decisions leave it unchanged.
     */
    override fun onBankSelected(status: ApplicationDecision) {
        when (status) {
            ApplicationDecision.RentaRel -> {

            }

            ApplicationDecision.InReview -> {
                uiState.update {
                    status.toOfferStatus()
                }
            }

            ApplicationDecision.PreApproval -> {

            }

            ApplicationDecision.Reject -> {
                uiState.update {
                    status.toOfferStatus()
                }
            }

            ApplicationDecision.Unknown -> {

            }
        }
    }

    override fun onBackPressed() {
        launchInViewModelScope {
            this@PreApprovalViewModel.messageChannel.emitLoading()
            val result = promotionRepository.getPreApprovalStatus()
            // A failure becomes an error state and ends the load before the pre-approval is marked
            // handled.
            if (result is DataResult.Failure) {
                this@PreApprovalViewModel.messageChannel.emit(result.toAsyncState())
                return@launchInViewModelScope
            }
            // Any other non-success result ends the load with no further emission, so the loading
            // state remains the last value.
            if (result !is DataResult.Success) {
                return@launchInViewModelScope
            }

            // For example, InReview first updates uiState through onBankSelected and then emits
            // RentaRelStep.InReview.
            val step = when (result.value.status) {
                ApplicationDecision.RentaRel -> {
                    RentaRelStep.RentaRel
                }

                ApplicationDecision.InReview -> {
                    onBankSelected(ApplicationDecision.InReview)
                    RentaRelStep.InReview
                }

                ApplicationDecision.PreApproval -> {
                    RentaRelStep.PreApproval
                }

                ApplicationDecision.Reject -> {
                    onBankSelected(ApplicationDecision.Reject)
                    RentaRelStep.Reject
                }

                ApplicationDecision.Unknown -> {
                    null
                }
            }
            // Runs for every successful response, including Unknown, before any fallback load
            // starts.
            promotionRepository.setPreApprovalHandled(true)
            if (step != null) {
                messageChannel.emitData(step)
            } else {
                // Unknown has no direct step, so one is derived instead; this runs in its own
                // coroutine, and the current one finishes without waiting for it.
                launchPreApprovalFlow()
            }
        }
    }

    private fun launchPreApprovalFlow() = launchInViewModelScope() {
        // All three requests start concurrently, so the total wait is roughly the slowest one
        // rather than their sum.
        val settingsAsync = async { settingsRepository.getSettings() }
        val creditCardAsync = async { getCreditCardAccountUseCase.loadAccount() }
        val userLabelAsync = async { userRepository.getMe(true, false) }

        // Any non-success result becomes null here.
        val settingsResult = settingsAsync.await().successOrNull()
        val creditCardResult = creditCardAsync.await().successOrNull()
        val userLabelResult = userLabelAsync.await().successOrNull()

        val creditCardAccount = creditCardResult
        val user = userLabelResult
        val settings = settingsResult

        // All three values are required; if any one is missing, a generic error is emitted instead
        // of a partial mapping.
        if (creditCardAccount != null && settings != null && user != null) {
            val preapproval = mapPreApprovalStatus(creditCardAccount, settings, user)
            // A null from the mapper means nothing is missing, and it is reported as an error
            // rather than as data.
            val state = if (preapproval == null) {
                AsyncState.Error(NullPointerException("Unknown pre-approval status"))
            } else {
                AsyncState.Data(preapproval)
            }
            messageChannel.emit(state)
        } else {
            messageChannel.emitError(Throwable("Something went wrong"))
        }
    }

    /**
     * Picks the step to show when the pre-approval data is incomplete; null when nothing is missing.
     */
    private fun mapPreApprovalStatus(
        accounts: List<CreditCardAccountEntity>,
        settings: SettingsEntity,
        user: UserEntity
    ): RentaRelStep? {
        // Only the first account is checked; an empty list counts as having no account.
        val account = accounts.firstOrNull()
        val hasAccount = account != null
        val amount = settings.annualIncomeSelfReported
        // Both a null income and a value of zero or less count as having no offer amount.
        val hasOfferAmount = amount != null && amount > 0
        val hasPersonalInfo = user.creditCardBillingAddress != null
        val isMissingInfo = !(hasAccount && hasPersonalInfo)
        val hasNoCard = account?.encryptedNumber.isNullOrEmpty()
        // The checks run in order. For example, with an account and a billing address but an
        // income of 0, the result is Reject, even when the card number is empty.
        return when {
            isMissingInfo -> RentaRelStep.CylaTor
            !hasOfferAmount -> RentaRelStep.Reject
            hasNoCard -> RentaRelStep.ShippingAddress
            else -> null
        }
    }

    /**
     * Stores the position in saved state, which [annualIncome] observes.
     */
    override fun showStep(pos: Int) {
        saveState["annual_income_credit_card_product_state"] = pos
    }

    override fun setListener(offerTitle: OfferTitle) {
        // Assigning a value equal to the current one does not notify the collectors of the
        // StateFlow.
        loading.value = offerTitle
    }

    companion object
}
