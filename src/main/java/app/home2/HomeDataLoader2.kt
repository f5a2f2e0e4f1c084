/*
 * Builds the Home screen's general state in three stages that share one pattern: start each fetch
 * with async, wait for all of them with awaitAll, then cast each result by its list position into
 * a holder. Settings and feature flags load first, and any failure there ends getHome before the
 * later stages start. Home data and home extras then load side by side. A failure in home data
 * stops the whole load, while the extras turn their own failures into null or an empty state. The
 * results, the explore items and the primary deposit account are then merged into one
 * HomeState.GeneralState.
 */
package app.home2

import entity.SettingsEntity
import app.flagsrepo.FeatureFlagsRepository
import app.creditcard3.CreditCardAccountEntity
import app.dashboard.DebitCardStatus
import entity.PromotionEntity
import app.debits.CardDebitLookup
import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.payment5.PendingPaymentsEntity
import app.payments.eligibility.PaymentLinksAvailability
import app.result.DataResult
import app.result.errorOrNull
import app.result.isFailure
import app.result.successOrNull
import payments2.PaymentsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import debitcard.DebitCardEntity
import settings.SettingsRepository
import paging.PagingEntity
import payment.flow.GetExploreItemsUseCase
import promotions.EligibilityChecker
import promotions.LineOfCredit

/**
 * Loads the data for the Home screen: settings and feature flags first, then the
 * home data and the home extras in parallel.
 */
class HomeDataLoader2(
    private val dispatcher: CoroutineDispatcher,
    private val paymentsRepository: PaymentsRepository,
    private val depositAccountRepository: DepositAccountService,
    private val settingsRepository: SettingsRepository,
    private val getHomeProductUseCase: PromotionStatusUseCase,
    private val getHomeCreditCardAccountUseCase: CreditCardAccountStatusUseCase,
    private val getExploreItemsUseCase: GetExploreItemsUseCase,
    private val getHomeFeatureFlagsPromotionUseCase: PromotionEligibilityUseCase,
    private val getHomeTileDebitCardUseCase: CardDebitLookup,
    private val getLineOfCreditUseCase: EligibilityChecker,
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val getMerchantAccountResultUseCase: PaymentLinksAvailability,
) {

    // region Tier-1: Settings + FeatureFlags ---------------------------------

    inner class SettingsHolder(private val settings: SettingsEntity)

    /**
     * Runs both fetches concurrently and reduces them to one result; the casts below depend on
     * list order, with settings at index 0 and flags at index 1.
     */
    private suspend fun loadSettingsHolder(): DataResult<SettingsHolder> = coroutineScope {
            val results = listOf(
                async(dispatcher) { settingsRepository.getSettings(true) },
                async(dispatcher) { featureFlagsRepository.fetch(false) },
            ).awaitAll()

            /**
             * Failures are checked in list order, not in completion order, so if both fetches fail
             * the settings error is the one returned. The !! relies on every failed result
             * carrying an error.
             */
            results.firstOrNull { it.isFailure }?.let { failure ->
                return@coroutineScope DataResult.Failure(failure.errorOrNull()!!)
            }

            /**
             * The flag value itself is discarded; only its success lets loading continue, and the
             * flags are not kept in the holder.
             */
            results[1].successOrNull() as Unit
            DataResult.Success(SettingsHolder(
                settings = results[0].successOrNull() as SettingsEntity,
            ))
        }

    // endregion

    // region Tier-2: Home product + Payments + Deposit accounts + Credit cards + Promotions

    inner class HomeData(
        val homeProducts: DebitCardStatus,
        val pendingPayments: PendingPaymentsEntity,
        val depositAccounts: List<DepositAccountEntity>,
        val creditCardAccounts: List<CreditCardAccountEntity>,
        val additionalEntries: List<PromotionEntity>?,
    )

    /**
     * Five independent fetches, each asking for refreshed data where the call takes a flag; any
     * single failure fails this stage and therefore the whole Home load.
     */
    private suspend fun loadHomeData(): DataResult<HomeData> = coroutineScope {
            val results = listOf(
                async(dispatcher) { getHomeProductUseCase.fetchPromotionStatus(true) },
                async(dispatcher) { paymentsRepository.getPendingPayments(true) },
                async(dispatcher) { depositAccountRepository.getMultipleAccounts(refresh = true) },
                async(dispatcher) { getHomeCreditCardAccountUseCase.fetchCreditCardAccount() },
                async(dispatcher) { getHomeFeatureFlagsPromotionUseCase.fetchPromotionIfEnabled() },
            ).awaitAll()

            results.firstOrNull { it.isFailure }?.let { failure ->
                return@coroutineScope DataResult.Failure(failure.errorOrNull()!!)
            }

            /**
             * Indexes match the async order above, so adding or reordering a fetch means changing
             * both places. Deposit accounts arrive in a paging wrapper and only its results list
             * is kept; the promotions entry is the only nullable value cast here.
             */
            DataResult.Success(HomeData(
                homeProducts = results[0].successOrNull() as DebitCardStatus,
                pendingPayments = results[1].successOrNull() as PendingPaymentsEntity,
                depositAccounts = (results[2].successOrNull() as PagingEntity<DepositAccountEntity>).results,
                creditCardAccounts = results[3].successOrNull() as List<CreditCardAccountEntity>,
                additionalEntries = results[4].successOrNull() as List<PromotionEntity>?,
            ))
        }

    // endregion

    // region Tier-3: DebitCard + LineOfCredit + Payments -----------------------

    inner class HomeExtras(
        val primaryResult: DebitCardEntity?,
        val secondaryResult: LineOfCredit?,
        val paymentLinkResult: app.payments.model.DashboardState,
    )

    /**
     * These asyncs pass no dispatcher, so they run on the caller's context; in getHome that is the
     * dispatcher given to the enclosing async.
     */
    private suspend fun loadHomeExtras(): DataResult<HomeExtras> = coroutineScope {
            val results = listOf(
                async { getHomeTileDebitCardUseCase.findActiveCardDebit(true) },
                async { getLineOfCreditUseCase.canShowLoc(true) },
                async { getMerchantAccountResultUseCase.fetchAvailability(true) },
            ).awaitAll()

            // Failures here are not propagated; they fall back to null or EMPTY.
            val primary = results[0].successOrNull() as? DebitCardEntity
            /**
             * The as? casts turn a failed or unexpected result into null. For example, if
             * canShowLoc fails, secondaryResult is null and the Home load still succeeds.
             */
            val secondary = results[1].successOrNull() as? LineOfCredit
            val payment = (results[2].successOrNull() as? app.payments.model.DashboardState)
                ?: app.payments.model.DashboardState.EmptyState

            /**
             * This stage always reports success, so it can never be the failure picked up in
             * getHome.
             */
            DataResult.Success(HomeExtras(
                primaryResult = primary,
                secondaryResult = secondary,
                paymentLinkResult = payment,
            ))
        }

    // endregion

    // region Public API -------------------------------------------------------

    /**
     * Loads the Home general state.
     *
     * [SettingsRepository] and [FeatureFlagsRepository] fetches are launched
     * concurrently in a dedicated **settings block**.  Once both succeed, a **data
     * block** runs Tier-2 and Tier-3 in parallel.
     */
    suspend fun getHome(): DataResult<app.dashboard.HomeState.GeneralState> {
        // Settings block: SettingsRepository.fetchSettings + FeatureFlagsRepository.fetchFeatureFlags in parallel
        val settingsResult = loadSettingsHolder()
        // A settings or feature-flag failure returns here before either later stage is started.
        settingsResult.errorOrNull()?.let { error ->
            return DataResult.Failure(error)
        }

        // Only proceed to the data block once the settings block has succeeded.
        return coroutineScope {
            // Tier-2 and Tier-3 launched in parallel.
            val firstTierDeferred = async(dispatcher) { loadHomeData() }
            // Both stages share this coroutineScope, so the call waits for both, and an exception
            // thrown by either cancels the other.
            val secondTierDeferred = async(dispatcher) { loadHomeExtras() }

            // Both tiers must complete before building the result; failures short-circuit.
            val firstTierResults = listOf(firstTierDeferred, secondTierDeferred).awaitAll()
            // Only loadHomeData can supply a failure here, since loadHomeExtras always returns
            // Success; its error is passed on unchanged.
            firstTierResults.firstOrNull { it.isFailure }?.let { failure ->
                return@coroutineScope DataResult.Failure(failure.errorOrNull()!!)
            }

            // Positions follow the deferred list: index 0 holds the home data and index 1 holds
            // the extras.
            val home = firstTierResults[0].successOrNull() as HomeData
            val extras = firstTierResults[1].successOrNull() as HomeExtras

            // Capture Explore state once at home load.
            val exploreItems = getExploreItemsUseCase.getExploreItems()

            // Explore items and the primary account are read only after both stages finish, one
            // after the other. Promotions are dropped whenever the DDA is suspended: if
            // isDdaSuspended is true, the field is null even when additionalEntries holds entries.
            DataResult.Success(
                app.dashboard.HomeState.GeneralState(
                    hasDda = home.homeProducts.hasDda,
                    primaryBVAccount = depositAccountRepository.getPrimaryAccount(),
                    depositAccounts = home.depositAccounts,
                    pendingPayments = home.pendingPayments,
                    creditCardAccount = home.creditCardAccounts,
                    exploreItems = exploreItems,
                    isDdaSuspended = home.homeProducts.isDdaSuspended,
                    isCreditCardSuspended = home.homeProducts.isCreditCardSuspended,
                    showDormancy = home.homeProducts.showDormancy,
                    promotions = if (home.homeProducts.isDdaSuspended) null
                    else home.additionalEntries,
                    debitEntity = extras.primaryResult,
                    lineOfCredit = extras.secondaryResult,
                    merchantAccount = extras.paymentLinkResult,
                ),
            )
        }
    }

    // endregion
}
