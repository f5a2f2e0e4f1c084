/*
 * Implements CreditCardRepository by forwarding each card operation to CreditCardApi, wrapping
 * every call in safeCall with the dispatcher's io context. The class keeps no state beyond its two
 * injected collaborators, and no method here depends on another having run first. Most methods
 * pass their arguments straight through. A few reshape them first: the transaction query reorders
 * month and year, offer acceptance wraps a slug in a request body, and the payment-setting update
 * swaps its argument order.
 */
package creditcard.api

import app.creditcard.CreditCardRepository
import app.dispatch.DispatcherProvider
import app.result.safeCall
import com.belrano.data.models.AcceptNewOfferRequestBody
import com.belrano.data.models.creaditcard.request.CreateCreditCardRequestBody
import com.belrano.data.models.creaditcard.request.CreditSelriRenRequest
import com.belrano.data.models.creaditcard.request.CreditCardMakePaymentRequestBody
import com.belrano.data.models.creaditcard.request.CreditCardUpdatePaymentSettingRequestBody
import com.belrano.data.models.creaditcard.request.GetCardImageRequestBody
import com.belrano.data.models.creaditcard.request.IssueCreditCardRequestBody
import com.belrano.data.models.creaditcard.request.RewardRequestBody

/**
 * The overrides declare no return types, so each one's type is inferred from safeCall. Changing
 * what safeCall returns changes every method's signature here at once, and each must still match
 * CreditCardRepository.
 */
class CreditCardRepositoryImpl(
    private val api: CreditCardApi,
    private val dispatcher: DispatcherProvider
) : CreditCardRepository {

    /**
     * Card-status calls like this one take only the card id and pass it to the api unchanged.
     */
    override suspend fun reportDamaged(cardId: String) =
        safeCall(dispatcher.io) { api.reportDamaged(cardId) }

    override suspend fun getExternalCreditCard() =
        safeCall(dispatcher.io) { api.getExternalCreditCard() }

    override suspend fun lockCard(cardId: String) =
        safeCall(dispatcher.io) { api.lockCard(cardId) }

    // The api takes year before month; day and the amount filters keep their defaults.
    override suspend fun getCreditCardTransactions(
        month: Int,
        year: Int,
        status: String,
        accountType: String
    ) = safeCall(dispatcher.io) { api.getCreditCardTransactions(year, month, query = status, card = accountType) }

    override suspend fun requestCardImage(cardId: String) =
        safeCall(dispatcher.io) { api.requestCardImage(cardId) }

    override suspend fun reportLost(cardId: String) =
        safeCall(dispatcher.io) { api.reportLost(cardId) }

    override suspend fun reportStolen(cardId: String) =
        safeCall(dispatcher.io) { api.reportStolen(cardId) }

    override suspend fun completeVirtualCardStep(cardId: String) =
        safeCall(dispatcher.io) { api.completeVirtualCardStep(cardId) }

    /**
     * Only the slug comes in, but the api expects it wrapped in AcceptNewOfferRequestBody rather
     * than as a bare string.
     */
    override suspend fun acceptNewOffer(offerSlug: String) =
        safeCall(dispatcher.io) { api.acceptNewOffer(AcceptNewOfferRequestBody(offerSlug)) }

    override suspend fun redeemCashback(body: RewardRequestBody) =
        safeCall(dispatcher.io) { api.redeemCashback(body) }

    override suspend fun issueCards(body: IssueCreditCardRequestBody) =
        safeCall(dispatcher.io) { api.issueCards(body) }

    override suspend fun makePayment(body: CreditCardMakePaymentRequestBody) =
        safeCall(dispatcher.io) { api.makePayment(body) }

    override suspend fun getCreditCardAccounts() =
        safeCall(dispatcher.io) { api.getCreditCardAccounts() }

    override suspend fun getCardImage(body: GetCardImageRequestBody) =
        safeCall(dispatcher.io) { api.getCardImage(body) }

    override suspend fun activateCard(request: CreditSelriRenRequest) =
        safeCall(dispatcher.io) { api.activateCard(request) }

    override suspend fun createAccount(body: CreateCreditCardRequestBody) =
        safeCall(dispatcher.io) { api.createAccount(body) }

    /**
     * The repository receives the body first and the card id second, while the api takes the card
     * id first. Keep this reordering in step if either signature changes.
     */
    override suspend fun updatePaymentSetting(
        body: CreditCardUpdatePaymentSettingRequestBody,
        cardId: String
    ) =
        safeCall(dispatcher.io) { api.updatePaymentSetting(cardId, body) }

    override suspend fun unlockCard(cardId: String) =
        safeCall(dispatcher.io) { api.unlockCard(cardId) }

    override suspend fun getCreditCards() =
        safeCall(dispatcher.io) { api.getCreditCards() }
}
