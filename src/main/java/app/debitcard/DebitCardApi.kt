/*
 * Declares the remote debit card calls as suspending functions that return DataResult. Card-scoped
 * actions take the card id as a String and mostly succeed with Unit. Issuing and both PIN calls
 * take request objects without a card id. submitGalileoApplication is the only call that hands
 * back a raw Retrofit Response, with a nullable String body.
 */
package app.debitcard

import app.result.DataResult
import com.belrano.data.models.debitcard.DebitCardData
import com.belrano.data.models.debitcard.DebitCardEligibilityData
import com.belrano.data.models.debitcard.DebitCardSpendLimitData
import com.belrano.data.models.debitcard.request.ActivateDebitCardRequestBody
import com.belrano.data.models.debitcard.request.DebitCardPinRequest
import com.belrano.data.models.debitcard.request.IssueDebitCardRequestBody
import com.belrano.data.models.debitcard.request.SubmitGalileoRequest
import com.belrano.data.models.debitcard.response.DebitCardImageResponse
import com.belrano.data.models.debitcard.response.DebitPinTokenResponse
import retrofit2.Response

/**
 * The bank's debit card calls and the Galileo PIN page, one result per request.
 */
interface DebitCardApi {
    /**
     * Details come back as a DebitCardImageResponse.
     */
    suspend fun fetchCardDetails(cardId: String): DataResult<DebitCardImageResponse>
    /**
     * Takes no card id and returns eligibility data.
     */
    suspend fun fetchCardStatus(): DataResult<DebitCardEligibilityData>
    suspend fun issueCard(body: IssueDebitCardRequestBody): DataResult<Unit>
    suspend fun setPin(request: DebitCardPinRequest): DataResult<Unit>
    /**
     * Unlike setPin, which succeeds with Unit, this call returns a PIN token response.
     */
    suspend fun changePin(request: DebitCardPinRequest): DataResult<DebitPinTokenResponse>
    suspend fun fetchCardList(): DataResult<List<DebitCardData>>
    suspend fun activateCard(cardId: String, body: ActivateDebitCardRequestBody): DataResult<Unit>
    suspend fun submitGalileoApplication(cardId: String, request: SubmitGalileoRequest): DataResult<Response<String?>>
    suspend fun fetchCardImage(cardId: String): DataResult<Unit>
    suspend fun blockCard(cardId: String): DataResult<Unit>
    /**
     * Returns spend limit data rather than a list of transactions.
     */
    suspend fun getCardTransactions(cardId: String): DataResult<DebitCardSpendLimitData>
    suspend fun unblockCard(cardId: String): DataResult<Unit>
    suspend fun freezeCard(cardId: String): DataResult<Unit>
}
