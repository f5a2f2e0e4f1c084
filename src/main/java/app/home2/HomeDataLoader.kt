/*
 * Loads the home screen data in two stages, each running its loads concurrently on the injected
 * dispatcher. The first stage refreshes settings and fetches feature flags, and works only as a
 * gate: if either fails, its error is returned and the second stage never starts. The second stage
 * fetches the promotion status and the debit and credit card groups, treats some card errors as
 * empty lists, and combines the three into a HomeState.EmployeeState. Errors come back as a
 * Failure built from the first failing result, checked in list order.
 */
package app.home2

import app.creditcard6.CreditCardSortedMapper
import app.dashboard.DebitCardStatus as HomeProductEntity
import app.dashboard.HomeState
import app.debits.DebitListLoader
import app.result.DataError.GeneralError
import app.result.DataError.ServerError
import app.result.DataResult
import app.result.DataResult.Failure
import app.result.DataResult.Success
import app.result.errorOrNull
import app.result.exceptionOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.successOrNull
import app.result.toThrowable
import app.creditcard3.CreditCardEntity
import debitcard.DebitCardEntity
import entity.SettingsEntity
import exceptions.CreditCardNotFoundException as CreditCardsUnavailableException
import exceptions.NetworkError2 as DebitCardsUnavailableException
import exceptions.NetworkException
import app.flagsrepo.FeatureFlagsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import settings.SettingsRepository

class HomeDataLoader(
    private val dispatcher: CoroutineDispatcher,
    private val getHomeProductUseCase: PromotionStatusUseCase,
    private val getDebitCardsUseCase: DebitListLoader,
    private val getCreditCardsListUseCase: CreditCardSortedMapper,
    private val settingsRepository: SettingsRepository,
    private val featureFlagsRepository: FeatureFlagsRepository,
) {

    suspend fun fetchHomeData(): DataResult<HomeState> = coroutineScope {
        // awaitAll waits for both loads. If a coroutine throws instead of returning a Failure,
        // coroutineScope cancels the other and the exception leaves fetchHomeData rather than
        // becoming a DataResult.
        val results = listOf(
            async(dispatcher) { settingsRepository.getSettings(forceRefresh = true) },
            async(dispatcher) { featureFlagsRepository.fetch(forceRefresh = false) },
        ).awaitAll()
        // The indexes follow the order of the async list above, so reordering those calls means
        // changing these indexes. A success value of another type makes castResult return null and
        // the !! throw.
        val settingResult = results[0].castResult<SettingsEntity>()!!
        val featureFlagResult = results[1].castResult<Unit>()!!
        // When both loads fail, the settings error is the one reported because it comes first.
        val result = listOf(settingResult, featureFlagResult).firstOrNull { it.isFailure() }
        if (result != null) {
            val error = result.errorOrNull()
            // A ServerError keeps its server exception; any other error is folded into
            // GeneralError with its throwable.
            if (error is ServerError) {
                Failure(ServerError(error.serverException))
            } else {
                Failure(GeneralError(error?.toThrowable()))
            }
        } else {
            val settings = settingResult.successOrNull() as SettingsEntity
            val flags = featureFlagResult.successOrNull() as Unit

            // The settings and flags values are not passed on; Success(Unit) only lets the let
            // block below start the second stage.
            Success(Unit)
        }
    }.let {
        // The first stage's error is re-wrapped in a new Failure so that the let block yields
        // DataResult<HomeState> on both branches.
        if (it.isFailure()) {
            Failure((it as Failure).error)
        } else {
            coroutineScope {
                // Each card load maps the two listed exceptions to an empty map instead of a
                // Failure. For example, a NetworkException from the debit loader yields
                // Success(emptyMap()), so the home state shows no debit cards while the other
                // loads still count.
                val results = listOf<Deferred<DataResult<*>>>(
                    async(dispatcher) {
                        getHomeProductUseCase.fetchPromotionStatus(forceRefresh = true)
                    },
                    async(dispatcher) {
                        val result = getDebitCardsUseCase.loadSortedDebitsByGroup()
                        val exception = result.exceptionOrNull()
                        // These errors mean no debit cards to show rather than a failed load
                        if (exception is NetworkException || exception is DebitCardsUnavailableException) {
                            Success(emptyMap())
                        } else {
                            result
                        }
                    },
                    async(dispatcher) {
                        val result = getCreditCardsListUseCase.groupProductsByCard()
                        val exception = result.exceptionOrNull()
                        // These errors mean no credit cards to show rather than a failed load
                        if (exception is NetworkException || exception is CreditCardsUnavailableException) {
                            Success(emptyMap())
                        } else {
                            result
                        }
                    },
                ).awaitAll()
                val statusResult = results[0].castResult<HomeProductEntity>()!!
                val debitCardsResult = results[1].castResult<Map<String, List<DebitCardEntity>>>()!!
                val creditCardsResult = results[2].castResult<Map<String, List<CreditCardEntity>>>()!!

                // Failures are checked in the order status, debit, credit, so a status error is
                // reported even when a card load also failed.
                val result =
                    listOf(statusResult, debitCardsResult, creditCardsResult).firstOrNull { it.isFailure() }
                if (result != null) {
                    val error = result.errorOrNull()
                    if (error is ServerError) {
                        Failure(ServerError(error.serverException))
                    } else {
                        Failure(GeneralError(error?.toThrowable()))
                    }
                } else {
                    val debitCardStatus = statusResult.successOrNull() as HomeProductEntity
                    val debitCards = debitCardsResult.successOrNull() as Map<String, List<DebitCardEntity>>
                    val creditCards = creditCardsResult.successOrNull() as Map<String, List<CreditCardEntity>>
                    // The grouping keys are dropped and each map's lists are joined, so {"A": [c1,
                    // c2], "B": [c3]} becomes [c1, c2, c3].
                    Success(
                        HomeState.EmployeeState(
                            hasDda = debitCardStatus.hasDda,
                            isDdaSuspended = debitCardStatus.isDdaSuspended,
                            isCreditCardSuspended = debitCardStatus.isCreditCardSuspended,
                            showDormancy = debitCardStatus.showDormancy,
                            debitCards = debitCards.values.flatten(),
                            creditCards = creditCards.values.flatten(),
                        ),
                    )
                }
            }
        }
    }

    // Re-wraps a result as DataResult<T>; null when a success value is not a T.
    private inline fun <reified T> DataResult<*>.castResult(): DataResult<T>? = when (this) {
        is Success -> (getSuccessValue() as? T)?.let { Success(it) }
        is Failure -> when (val dataError = error) {
            is ServerError -> Failure(ServerError(dataError.serverException))
            is GeneralError -> Failure(GeneralError(dataError.throwable))
        }
    }

}
