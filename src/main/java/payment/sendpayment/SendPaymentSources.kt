/*
 * Gathers the deposit accounts, active external credit cards and external bank accounts that can
 * fund a payment, loading the three lists concurrently on the IO dispatcher. getAvailableSources
 * is the only public entry point. It awaits all three private loaders and returns the first
 * failure in deposit, card, bank order. Otherwise it hands the lists to buildAvailability, which
 * narrows them by slug. When an availability use case turns off credit cards or bank accounts,
 * that source loads as an empty success, so a disabled source does not fail the call.
 */
package payment.sendpayment

import app.availability.CreditCardAvailabilityUseCase
import app.availability.ExternalAccountAvailabilityUseCase
import app.bank.BankAccountRepository
import app.creditcard.domain.CreditCardRepository
import app.creditcard3.CardStatus2
import app.creditcard3.ExternalCreditCardEntity as ExternalCreditCard
import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.dispatch.DispatcherProvider
import app.payment5.PaymentAccountsEntity
import app.payment5.Slug
import app.result.DataError
import app.result.DataResult
import app.result.errorOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.successOrNull
import app.result.toThrowable
import bank.account.BankAccountEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class SendPaymentSources(
    private val dispatcherProvider: DispatcherProvider,
    private val accountsRepository: DepositAccountService,
    private val creditCardRepository: CreditCardRepository,
    private val externalAccountRepository: BankAccountRepository,
    private val creditCardInSendPaymentAvailabilityUseCase: CreditCardAvailabilityUseCase,
    private val externalAccountInSendPaymentAvailabilityUseCase: ExternalAccountAvailabilityUseCase
) {

    /**
     * Re-wraps the repository failure variant by variant so it can be returned as a result typed
     * over the account list. On success only the results list of the response is passed on.
     */
    private suspend fun loadAccounts(): DataResult<List<DepositAccountEntity>> {
        return when (val result = accountsRepository.getMultipleAccounts()) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().results)
            is DataResult.Failure -> DataResult.Failure(
                error = when (val error = result.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }
    }

    private suspend fun loadTelreDor(): DataResult<List<BankAccountEntity>> {
        // A disabled source yields an empty success rather than a failure, so getAvailableSources
        // still proceeds with the other two lists.
        if (!externalAccountInSendPaymentAvailabilityUseCase.isAvailable()) {
            return DataResult.Success(emptyList())
        }
        return externalAccountRepository.loadExternalBankAccounts()
    }

    private suspend fun loadCreditCards(): DataResult<List<ExternalCreditCard>> {
        if (!creditCardInSendPaymentAvailabilityUseCase.isAvailable()) {
            return DataResult.Success(emptyList())
        }
        // Only cards whose status is ACTIVE are kept. A failure is rebuilt with the same error
        // kind and payload.
        return when (val result = creditCardRepository.getExternalCards()) {
            is DataResult.Success -> DataResult.Success(
                value = result.getSuccessValue().filter { it.cardStatus == CardStatus2.ACTIVE })

            is DataResult.Failure -> DataResult.Failure(
                error = when (val error = result.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }
    }

    // Without a slug all lists are kept; with one, only the entry matching the slug's kind survives.
    private fun buildAvailability(
        slug: Slug?,
        depositAccounts: List<DepositAccountEntity>,
        creditCards: List<ExternalCreditCard>,
        bankAccounts: List<BankAccountEntity>
    ): PaymentAccountsEntity {
        if (slug == null) {
            return PaymentAccountsEntity(
                depositAccounts = depositAccounts,
                externalCreditCards = creditCards,
                telreDor = bankAccounts
            )
        }
        // Each slug kind searches only one list: PaymentSlug the deposit accounts, ScheduleSlug
        // the credit cards, PayeeSlug the bank accounts. For example a ScheduleSlug leaves the
        // deposit and bank lists empty, and the card list holds at most the first card with that
        // slug.
        val depositAccount = if (slug is Slug.PaymentSlug) {
            depositAccounts.firstOrNull { it.slug == slug.slug }
        } else null
        val creditCard = if (slug is Slug.ScheduleSlug) {
            creditCards.firstOrNull { it.slug == slug.slug }
        } else null
        val bankAccount = if (slug is Slug.PayeeSlug) {
            bankAccounts.firstOrNull { it.slug == slug.slug }
        } else null

        return PaymentAccountsEntity(
            depositAccounts = listOfNotNull(depositAccount),
            externalCreditCards = listOfNotNull(creditCard),
            telreDor = listOfNotNull(bankAccount),
        )
    }

    suspend fun getAvailableSources(slug: Slug?): DataResult<PaymentAccountsEntity> {
        val dispatcher = dispatcherProvider.io
        // Launching async inside withContext keeps the three loads as children of this scope. An
        // exception thrown by one loader therefore cancels the others and propagates out of
        // awaitAll instead of becoming a failure result.
        val result = withContext(dispatcher) {
            val results = listOf(
                async(dispatcher) { loadAccounts() },
                async(dispatcher) { loadCreditCards() },
                async(dispatcher) { loadTelreDor() }
            ).awaitAll()

            // Results are checked in list order, so a deposit account failure is reported ahead of
            // a card or bank failure even if all three fail.
            val failed = results.firstOrNull { it.isFailure }
            return@withContext if (failed == null) {
                // These indexes depend on the order of the async calls above. Reordering those
                // calls would make the casts pick the wrong list.
                val depositAccounts = results[0].getSuccessValue() as List<DepositAccountEntity>
                val creditCards = results[1].getSuccessValue() as List<ExternalCreditCard>
                val bankAccounts = results[2].getSuccessValue() as List<BankAccountEntity>
                DataResult.Success(
                    value = buildAvailability(
                        slug = slug,
                        depositAccounts = depositAccounts,
                        creditCards = creditCards,
                        bankAccounts = bankAccounts
                    )
                )
            } else {
                // A server error keeps its exception. Anything else, including a failure that
                // carries no error, becomes a general error wrapping the converted throwable, or
                // null.
                when (val error = failed.errorOrNull()) {
                    is DataError.ServerError -> DataResult.Failure(
                        DataError.ServerError(error.serverException)
                    )

                    else -> DataResult.Failure(DataError.GeneralError(error?.toThrowable()))
                }
            }
        }
        // An empty set of sources is reported as a general failure.
        return result.successOrNull()?.let {
            // This check runs only on success; a failure from the block above is returned
            // unchanged. A slug that matches nothing leaves all three lists empty, and that result
            // reaches this check.
            if (it.isEmpty) {
                DataResult.Failure(
                    error = DataError.GeneralError()
                )
            } else {
                result
            }
        } ?: result
    }

}
