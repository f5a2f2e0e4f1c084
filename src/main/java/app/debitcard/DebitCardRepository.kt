/*
 * Domain-side debit card contract covering card lookup by id or token, eligibility, spend limits,
 * activation, PIN handling, issuing and paged transactions. Every call except clearCache returns a
 * DataResult. DaggerAppComponent builds it from the remote debit card and Galileo HTML APIs, a
 * payments repository, a card holder, the deposit account service and a Galileo PIN URL provider.
 */
package app.debitcard

import app.payment.AddressEntity
import app.result.DataResult
import debitcard.ActivateDebitCardEntity
import debitcard.CardLimitDto
import debitcard.DebitCardEligibilityEntity
import debitcard.DebitCardEntity
import debitcard.DebitCardPinEntity
import paging.PagingEntity
import transactions.TransactionItem

/**
 * Debit cards as the app sees them: cached card list, eligibility, controls, PIN and issuing.
 */
interface DebitCardRepository {
    suspend fun getCardImage(cardId: String): DataResult<String>
    suspend fun sendPinRequest(pinEntity: DebitCardPinEntity): DataResult<Unit>
    /**
     * Receives the PIN twice, as entered and as re-entered, next to the PIN entity.
     */
    suspend fun submitPinToGalileo(pinEntity: DebitCardPinEntity, pin: String, pinReentry: String): DataResult<Unit>
    suspend fun activateCard(entity: ActivateDebitCardEntity): DataResult<Unit?>
    suspend fun getEligibility(): DataResult<DebitCardEligibilityEntity>
    fun clearCache()
    suspend fun fetchCardDetails(cardId: String): DataResult<Unit>
    suspend fun fetchCardStatus(cardId: String): DataResult<Unit>
    /**
     * refresh defaults to false here and in loadDebitCards.
     */
    suspend fun findCardById(cardId: String, refresh: Boolean = false): DataResult<DebitCardEntity>
    suspend fun getSpendLimit(cardId: String): DataResult<CardLimitDto>
    suspend fun getDebitCard(): DataResult<CardLimitDto>
    suspend fun loadDebitCards(refresh: Boolean = false): DataResult<List<DebitCardEntity>>
    suspend fun fetchCardTransactionsPage(cardToken: String): DataResult<Unit>
    suspend fun fetchCardPin(slug: String): DataResult<Unit>
    /**
     * Only the holder slug, card type, both limits and the ATM flag are required. Phone, SSN and
     * birth date default to empty strings, and address defaults to null.
     */
    suspend fun issueDebitCard(
        cardHolderSlug: String,
        cardType: String,
        monthlyLimit: Long?,
        dailyLimit: Long?,
        atmEnabled: Boolean,
        phoneNumber: String = "",
        ssnNumber: String = "",
        dateOfBirth: String = "",
        address: AddressEntity? = null
    ): DataResult<Unit?>
    suspend fun findCardByToken(token: String): DataResult<DebitCardEntity>
    suspend fun getTransactions(offset: Int, limit: Int, accountToken: String, accountId: String): DataResult<PagingEntity<TransactionItem>>
}
