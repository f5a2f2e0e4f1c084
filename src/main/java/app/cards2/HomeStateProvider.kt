/*
 * Builds the home-screen state as a stream. Once each of five upstream flows has emitted, every
 * new emission triggers five one-shot lookups that run concurrently on the default dispatcher.
 * Their results are merged with the latest flow values into one HomeState.GeneralState. The status
 * from loadHomeTileStatus sets the suspension, DDA and dormancy flags, and decides whether
 * promotions are included.
 */
package app.cards2

import app.creditcard.domain.CreditCardRepository
import app.dashboard.DebitCardStatus
import app.dashboard.HomeState
import app.debits.CardDebitLookup
import app.deposit2.DepositAccountService
import app.dispatch.DispatcherProvider
import app.home2.PromotionStatusUseCase
import kotlinx.coroutines.flow.combine
import app.payment5.PendingPaymentsEntity
import payments2.PaymentsRepository
import app.payments.eligibility.PaymentLinksAvailability
import domain.PromotionRepository
import app.result.successOrNull
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import payment.flow.GetExploreItemsUseCase
import promotions.EligibilityChecker

class HomeStateProvider(
    private val dispatcher: DispatcherProvider,
    private val depositAccountRepository: DepositAccountService,
    private val paymentsRepository: PaymentsRepository,
    private val creditCardRepository: CreditCardRepository,
    private val promotionRepository: PromotionRepository,
    private val getHomeProductUseCase: PromotionStatusUseCase,
    private val getExploreItemsUseCase: GetExploreItemsUseCase,
    private val getHomeTileDebitCardUseCase: CardDebitLookup,
    private val getLineOfCreditUseCase: EligibilityChecker,
    private val getMerchantAccountResultUseCase: PaymentLinksAvailability,
) {

    /**
     * Returns the successful status. Otherwise it returns a fallback that marks both DDA and
     * credit card as suspended, which in turn makes buildHomeState drop promotions.
     */
    private suspend fun loadHomeTileStatus(): DebitCardStatus {
        getHomeProductUseCase.fetchPromotionStatus(forceRefresh = false).successOrNull()?.let { return it }
        // Fallback status when the lookup did not succeed
        return DebitCardStatus(
            showDormancy = false,
            hasDda = false,
            isDdaSuspended = true,
            isCreditCardSuspended = true
        )
    }

    /**
     * A null pending-payments emission is replaced with a default PendingPaymentsEntity, so the
     * state always carries a non-null value there.
     */
    fun buildHomeState(): Flow<HomeState.GeneralState> = combine(
        depositAccountRepository.depositState,
        paymentsRepository.getPendingPaymentsFlow().map { it ?: PendingPaymentsEntity() },
        creditCardRepository.getState(),
        promotionRepository.getFlow(),
        getMerchantAccountResultUseCase.getAvailabilityFlow(),
    ) { accounts, readyPayments, cCardAccounts, promotions, terminalsResult ->

        // Moves work to the Default dispatcher while staying inside the combine block
        withContext(dispatcher.default) {
            // All five lookups start before any await, so they run in parallel. If one throws,
            // withContext cancels the others and rethrows out of the combine transform.
            val debitCardResponse = async { getHomeTileDebitCardUseCase.findActiveCardDebit(false) }
            val exploreItemsResponse = async { getExploreItemsUseCase.getExploreItems() }
            val homeProductResponse = async { loadHomeTileStatus() }
            val depositAccountResponse =
                async { depositAccountRepository.getPrimaryAccount() }
            val locEligibility = async { getLineOfCreditUseCase.canShowLoc(false) }

            // These awaits run in sequence, but each job has already started, so the wait takes
            // about as long as the slowest lookup.
            val items = exploreItemsResponse.await()
            val homeProduct = homeProductResponse.await()
            val account = depositAccountResponse.await()

            val hasDda = homeProduct.hasDda
            val isDdaSuspended = homeProduct.isDdaSuspended
            val isCreditCardSuspended = homeProduct.isCreditCardSuspended
            val isDormant = homeProduct.showDormancy

            // For example, when the status lookup fails, the fallback sets isDdaSuspended to true,
            // so promotions becomes null even if the promotion flow emitted data.
            val promotionsAvailability = if (isDdaSuspended) {
                null
            } else {
                promotions
            }
            // A null deposit-account emission becomes an empty list.
            val accountList = accounts ?: listOf()

            // Failed debit-card and line-of-credit results become null fields instead of failing
            // the whole state.
            val cardUseCase = debitCardResponse.await().successOrNull()
            val locResult = locEligibility.await().successOrNull()
            val terminals = terminalsResult

            HomeState.GeneralState(
                hasDda = hasDda,
                primaryBVAccount = account,
                depositAccounts = accountList,
                pendingPayments = readyPayments,
                creditCardAccount = cCardAccounts,
                exploreItems = items,
                isDdaSuspended = isDdaSuspended,
                isCreditCardSuspended = isCreditCardSuspended,
                showDormancy = isDormant,
                promotions = promotionsAvailability,
                debitEntity = cardUseCase,
                lineOfCredit = locResult,
                merchantAccount = terminals
            )
        }
    }
}
