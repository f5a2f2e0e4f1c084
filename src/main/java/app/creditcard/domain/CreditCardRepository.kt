/*
 * Domain-side credit card contract that hands out app entities instead of wire models. The getters
 * take a forced flag that defaults to false, so a plain call may be answered from data already
 * held, while true asks for fresh data. getState streams the account list as a Flow. As a
 * RefreshableRepository, it is one of the repositories DaggerAppComponent passes to
 * RepositoryRefresher.
 */
package app.creditcard.domain

import app.creditcard3.Alignment
import app.creditcard3.CreditCardAccountEntity
import app.creditcard3.CreditCardEntity
import app.creditcard3.CreditCardTransactionEntity
import app.creditcard3.ExternalCreditCardEntity
import app.result.DataResult
import creditcard.IssueCreditCardRequest
import kotlinx.coroutines.flow.Flow
import paging.PagingEntity
import repository.RefreshableRepository

/**
 * Credit cards as the app sees them: cached accounts and cards, card controls and the card image.
 */
interface CreditCardRepository : RefreshableRepository {
    /**
     * Not suspending: callers collect this Flow to follow the account list as it changes, instead
     * of fetching it once.
     */
    fun getState(): Flow<List<CreditCardAccountEntity>>
    suspend fun getAccounts(forced: Boolean = false): DataResult<List<CreditCardAccountEntity>>
    suspend fun getTransactions(creditCardId: Int, pageSize: Int, offset: String, token: String): DataResult<PagingEntity<CreditCardTransactionEntity>>
    suspend fun getCreditCards(forced: Boolean = false): DataResult<List<CreditCardEntity>>
    suspend fun getCreditCard(id: String, forced: Boolean = false): DataResult<CreditCardEntity>
    suspend fun getCreditCardAccount(creditCardAccountId: String, forced: Boolean = false): DataResult<CreditCardAccountEntity>
    suspend fun createCreditCard(dailyLimit: Int, monthlyLimit: Double): DataResult<Unit>
    /**
     * Succeeds with an IssueCreditCardRequest rather than Unit. cvv and monthlyLimit may be null,
     * while pin is a non-null String whatever isPin says.
     */
    suspend fun issueCreditCard(cvv: Int?, isPin: Boolean, pin: String, monthlyLimit: Long?): DataResult<IssueCreditCardRequest>
    suspend fun activateCard(cardId: String, magstripeData: String, latitude: Int, longitude: Int): DataResult<Unit>
    suspend fun updatePaymentSetting(cardId: String, bankAccountId: String, dayOfMonth: Int, amount: Double?, earlyPayment: Int?): DataResult<Unit>
    suspend fun makePayment(cardId: String, bankAccountId: String, paymentType: Int, amount: Double?): DataResult<Unit>
    suspend fun removeCard(id: String): DataResult<Unit>
    suspend fun getExternalCards(): DataResult<List<ExternalCreditCardEntity>>
    suspend fun submitReward(email: String, number: Double): DataResult<Unit>
    suspend fun fetchCardInfo(cardId: String): DataResult<Unit>
    suspend fun fetchCardProfile(cardId: String): DataResult<Unit>
    suspend fun fetchCardStatement(cardId: String): DataResult<Unit>
    suspend fun fetchCardDetails(cardId: String): DataResult<Unit>
    suspend fun blockCard(cardId: String): DataResult<Unit>
    suspend fun unblockCard(cardId: String): DataResult<Unit>
    /**
     * The card details go in as Strings, and the Alignment returned carries only the card slug.
     */
    suspend fun requestCardImage(cardId: String, last4Digits: String, expiryDate: String, cvv: String): DataResult<Alignment>
    fun clear()
}
