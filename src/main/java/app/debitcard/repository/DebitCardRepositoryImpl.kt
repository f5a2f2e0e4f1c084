/*
 * Implements the app's debit card interface by forwarding each operation to a Retrofit card API
 * and returning DataResult values. Every method except the Galileo submission wraps its call in
 * safeCall on the io dispatcher, so that helper decides how results and errors are shaped. The
 * Galileo submission runs a blocking call on the same dispatcher and turns the reply body into
 * text. It reports any exception to the error reporter before returning a failure.
 */
package app.debitcard.repository

import app.crashreport.ErrorReporter
import Lc.DebitCardApi
import Lc.GalileoHtmlApi
import app.dispatch.DispatcherProvider
import app.result.DataError
import app.result.DataResult
import app.result.safeCall
import com.belrano.data.models.debitcard.request.ActivateDebitCardRequestBody
import com.belrano.data.models.debitcard.request.DebitCardPinRequest
import com.belrano.data.models.debitcard.request.IssueDebitCardRequestBody
import com.belrano.data.models.debitcard.request.SubmitGalileoRequest
import com.belrano.data.models.debitcard.request.toMap
import com.belrano.data.network.errors.BvNetworkError
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The error reporter is used only by the Galileo submission; safeCall paths handle their own
 * failures.
 */
class DebitCardRepositoryImpl(
    private val debitApi: DebitCardApi,
    private val galileoApi: GalileoHtmlApi,
    private val dispatcherProvider: DispatcherProvider,
    private val bvCrashlytics: ErrorReporter,
) : app.debitcard.DebitCardApi {

    override suspend fun fetchCardDetails(cardId: String) = safeCall(dispatcherProvider.io) {
        debitApi.requestVirtualCardImageUrl(cardSlug = cardId)
    }

    override suspend fun fetchCardStatus() = safeCall(dispatcherProvider.io) {
            debitApi.getMetaData()
        }

    override suspend fun issueCard(body: IssueDebitCardRequestBody) = safeCall(dispatcherProvider.io) {
        debitApi.issueCard(body)
    }

    override suspend fun setPin(request: DebitCardPinRequest) = safeCall(dispatcherProvider.io) {
        debitApi.commitPinChange(request)
    }

    override suspend fun changePin(request: DebitCardPinRequest) = safeCall(dispatcherProvider.io) {
        debitApi.createPinChangeToken(request)
    }

    override suspend fun fetchCardList() = safeCall(dispatcherProvider.io) {
        debitApi.getDebitCardList()
    }

    override suspend fun activateCard(cardId: String, body: ActivateDebitCardRequestBody) = safeCall(dispatcherProvider.io) {
            debitApi.activateCard(cardId, body)
        }

    // Runs the Galileo call synchronously on the provider's dispatcher and wraps the body text;
    // failures are reported as non-fatal and returned as a general error.
    override suspend fun submitGalileoApplication(cardId: String, request: SubmitGalileoRequest): DataResult<Response<String?>> = try {
        // execute() blocks its thread, so the io context keeps that wait off the caller's
        // dispatcher.
        withContext(dispatcherProvider.io) {
            val response = galileoApi.sendGalileoRequest(
                cardId,
                SubmitGalileoRequest.toMap(request)
            ).execute()

            // A non-2xx reply still lands here as Success: Retrofit's body() is null then, so the
            // wrapped text is null, and Response.success builds a new 200 response without the
            // server's status.
            DataResult.Success(
                Response.success(response.body()?.string())
            )
        }
    } catch (e: Exception) {
        // The card id, not a URL, is recorded as the endPoint value.
        bvCrashlytics.reportNonFatalError(
            BvNetworkError(
                error = e.message.orEmpty(),
                stackTrace = e.stackTraceToString(),
                endPoint = cardId
            )
        )
        DataResult.Failure(DataError.GeneralError(e))
    }

    override suspend fun fetchCardImage(cardId: String) = safeCall(dispatcherProvider.io) {
        // Passes the card id straight to reportLost; the result type is whatever safeCall wraps
        // around that reply.
        debitApi.reportLost(cardId)
    }

    override suspend fun blockCard(cardId: String) = safeCall(dispatcherProvider.io) {
        debitApi.reportStolen(cardId)
    }

    override suspend fun getCardTransactions(cardId: String) = safeCall(dispatcherProvider.io) {
        // Returns the spend limits response for the given card id, wrapped by safeCall.
        debitApi.getSpendLimits(cardId)
    }

    override suspend fun unblockCard(cardId: String) = safeCall(dispatcherProvider.io) {
        debitApi.unfreezeCard(cardId)
    }

    override suspend fun freezeCard(cardId: String) = safeCall(dispatcherProvider.io) {
        debitApi.freezeCard(cardId)
    }
}
