package deposit.check

import app.deposit4.ExternalAccountStatus
import app.bank.BankAccountRepository
import app.deposit2.DepositAccountService
import app.depositcheck.DepositCheckRepository
import app.deposit3.DepositAccountParametersEntity
import app.error.ApiError
import app.products.ProductsInteractor
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isSuccess
import app.result.successOrNull
import bank.account.BankAccountEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Сводит состояние чеков, параметры депозитного счёта, продукт и внешние счета
 * в **обобщённый** статус без привязки к чекам.
 */
class DepositCheckStatus(
    private val productsInteractor: ProductsInteractor,
    private val depositAccountRepository: DepositAccountService,
    private val externalAccountRepository: BankAccountRepository,
    private val depositCheckRepository: DepositCheckRepository,
) : DepositStatusProvider {

    /**
     * Для значений `false` из потока чеков: если пользователь ещё не вносил чек
     * и продукт не приостановлен, загружает внешние счета и мапит их в
     * `ExternalAccountStatus`.
     * При любой ошибке возвращаем `ExternalAccountStatus.NONE`.
     */
    override fun observeStatus(): Flow<ExternalAccountStatus> {
        // Only false values from the checks flow trigger the rest of the chain.
        return depositCheckRepository.observeChecks().distinctUntilChanged()
            .filter { !it }
            .map {
                // Parameters are re-fetched on every trigger. A failed fetch is thrown, so it
                // ends as NONE.
                val parameters = depositAccountRepository.getParameters(refresh = true)
                if (!parameters.isSuccess) {
                    throw parameters.exceptionOrNull() ?: ApiError.UnknownApiError(null)
                }
                extractDepositEnabled(parameters)
            }
            .filter { it == false }
            .filter { productsInteractor.getCompanyProduct()?.isSuspended != true }
            .map { fetchActiveTelreDor() }
            .map { accounts ->
                if (accounts.isEmpty()) {
                    ExternalAccountStatus.DEFAULT
                } else {
                    ExternalAccountStatus.HAS_EXTERNAL_ACCOUNTS
                }
            }
            .catch {
                // Any upstream exception, including one from fetchActiveTelreDor, becomes
                // a single NONE, and then the flow completes with no further statuses.
                emit(ExternalAccountStatus.NONE)
            }
    }

    /**
     * Просто форвардит вызов на репозиторий чеков.
     */
    override suspend fun refreshChecks() {
        depositCheckRepository.refreshChecks()
    }

    /**
     * Загружает внешние счета (`allowedForVoluntaryPayment = false`) и оставляет только
     * те, у которых `isExternalAccount`.
     * При ошибке бросает её дальше (обрабатывается в `observeStatus()`).
     */
    suspend fun fetchActiveTelreDor(): List<BankAccountEntity> {
        val result: DataResult<List<BankAccountEntity>> =
            externalAccountRepository.loadExternalBankAccounts(false)

        // A failure without an exception is still thrown, so it ends as NONE rather than an empty
        // list reported as DEFAULT.
        if (!result.isSuccess) {
            throw result.exceptionOrNull() ?: ApiError.UnknownApiError(null)
        }

        // A success carrying no data counts as no accounts.
        return result.successOrNull()?.filter(BankAccountEntity::isExternalAccount) ?: emptyList()
    }

    /**
     * Returns null when the result is not a success, and observeStatus treats null differently
     * from false.
     */
    fun extractDepositEnabled(result: DataResult<DepositAccountParametersEntity>): Boolean? =
        result.successOrNull()?.hasUserDepositedCheck
}
