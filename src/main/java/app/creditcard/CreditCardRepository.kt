/*
 * Declares the remote credit card operations as suspending calls. Each call wraps its outcome in
 * DataResult, carrying either a data-layer response model or Unit when the call returns no
 * payload. Card-scoped actions such as locking, unlocking and reporting take the card id as a
 * String. Creating, issuing, paying, redeeming and fetching a card image take a prebuilt request
 * body instead.
 */
package app.creditcard

import app.result.DataResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.creaditcard.request.CreateCreditCardRequestBody
import com.belrano.data.models.creaditcard.request.CreditCardMakePaymentRequestBody
import com.belrano.data.models.creaditcard.request.CreditCardUpdatePaymentSettingRequestBody
import com.belrano.data.models.creaditcard.request.CreditSelriRenRequest
import com.belrano.data.models.creaditcard.request.GetCardImageRequestBody
import com.belrano.data.models.creaditcard.request.IssueCreditCardRequestBody
import com.belrano.data.models.creaditcard.request.RewardRequestBody
import com.belrano.data.models.creaditcard.response.CardImageData
import com.belrano.data.models.creaditcard.response.CreditCardAccountData
import com.belrano.data.models.creaditcard.response.CreditCardData
import com.belrano.data.models.creaditcard.response.CreditCardTransactionData
import com.belrano.data.models.creaditcard.response.ExternalCreditCardResponse
import com.belrano.data.models.creaditcard.response.IssueCreditCardData

/**
 * The bank's credit card calls, one result per request.
 */
interface CreditCardRepository {
    suspend fun reportDamaged(cardId: String): DataResult<Unit>
    suspend fun getExternalCreditCard(): DataResult<ExternalCreditCardResponse>
    suspend fun lockCard(cardId: String): DataResult<Unit>
    /**
     * Filters by month and year as plain Ints, plus status and account type strings. It takes no
     * page or offset argument, so the result is a single PagingResponse of transaction data.
     */
    suspend fun getCreditCardTransactions(
        month: Int,
        year: Int,
        status: String,
        accountType: String
    ): DataResult<PagingResponse<CreditCardTransactionData>>
    suspend fun requestCardImage(cardId: String): DataResult<Unit>
    suspend fun reportLost(cardId: String): DataResult<Unit>
    suspend fun reportStolen(cardId: String): DataResult<Unit>
    suspend fun completeVirtualCardStep(cardId: String): DataResult<Unit>
    suspend fun acceptNewOffer(offerSlug: String): DataResult<Unit>
    suspend fun redeemCashback(body: RewardRequestBody): DataResult<Unit>
    suspend fun issueCards(body: IssueCreditCardRequestBody): DataResult<IssueCreditCardData>
    suspend fun makePayment(body: CreditCardMakePaymentRequestBody): DataResult<Unit>
    suspend fun getCreditCardAccounts(): DataResult<List<CreditCardAccountData>>
    suspend fun getCardImage(body: GetCardImageRequestBody): DataResult<CardImageData>
    /**
     * Unlike lockCard and unlockCard, activation takes a request object rather than a card id
     * string.
     */
    suspend fun activateCard(request: CreditSelriRenRequest): DataResult<Unit>
    suspend fun createAccount(body: CreateCreditCardRequestBody): DataResult<Unit>
    /**
     * The only call that takes both a request body and a card id: the body holds the settings and
     * the id names the card.
     */
    suspend fun updatePaymentSetting(body: CreditCardUpdatePaymentSettingRequestBody, cardId: String): DataResult<Unit>
    suspend fun unlockCard(cardId: String): DataResult<Unit>
    suspend fun getCreditCards(): DataResult<PagingResponse<CreditCardData>>
}
