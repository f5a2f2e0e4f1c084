/*
 * Implements DebitCardRepository as a layer over several remote calls and a local card store.
 * Reads turn remote DataResult values into domain models through mapping extensions and re-wrap
 * failures with the same error kind. Card-changing calls (activate, issue, block, unblock, freeze)
 * clear the local store only when the remote call succeeds. loadDebitCards is the one path that
 * reads and fills the store, and both card lookups depend on it. PIN submission is a chain of
 * calls: the backend issues a token, the first deposit account picks the submit target, and
 * galileoHelper judges the final response.
 */
package app.debitcard

import app.deposit2.DepositAccountService
import app.payment.AddressEntity
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.successOrNull
import com.belrano.data.models.toEntityTransformed
import com.belrano.data.models.debitcard.DebitCardData
import com.belrano.data.models.debitcard.toCardUiModel
import com.belrano.data.models.debitcard.toEligibilityModel
import com.belrano.data.models.debitcard.toSpendLimitModel
import com.belrano.data.models.debitcard.request.ActivateDebitCardRequestBody
import com.belrano.data.models.debitcard.request.CardSpendControls
import com.belrano.data.models.debitcard.request.IssueDebitCardRequestBody
import com.belrano.data.models.debitcard.request.SubmitGalileoRequest
import com.belrano.data.models.debitcard.request.toDebitCardPinRequest
import transactions.TransactionItem
import com.belrano.data.models.transaction.TransactionItemData
import com.belrano.data.models.transaction.toTransactionItem
import data.payments.PaymentsRemoteDataSource
import debitcard.ActivateDebitCardEntity
import debitcard.CardLimitDto
import debitcard.DebitCardEligibilityEntity
import debitcard.DebitCardEntity
import debitcard.DebitCardPinEntity
import galileo.AgservPinService
import paging.PagingEntity
import retrofit2.Response

class DebitCardRepositoryImpl(
    private val remote: DebitCardApi,
    private val paymentsRemote: PaymentsRemoteDataSource,
    private val local: DebitCardStore,
    private val depositAccountRepository: DepositAccountService,
    private val galileoHelper: AgservPinService
) : DebitCardRepository {


    override suspend fun getCardImage(cardId: String): DataResult<String> {
        // Only the image field of the fetched details is returned. A failure is rebuilt as a new
        // Failure of the same error kind, so it carries the String result type.
        return when (val result = remote.fetchCardDetails(cardId)) {
            is DataResult.Success -> DataResult.Success(result.value.image)
            is DataResult.Failure -> {
                // This when has no else branch, so ServerError and GeneralError cover every
                // DataError case. Each error keeps its original exception.
                when (result.error) {
                    is DataError.ServerError -> DataResult.Failure(
                        DataError.ServerError(
                            result.error.serverException
                        )
                    )
                    is DataError.GeneralError -> DataResult.Failure(
                        DataError.GeneralError(
                            result.error.throwable
                        )
                    )
                }
            }
        }
    }
    /**
     * Maps the entity to a request and returns the remote result unchanged. Unlike
     * submitPinToGalileo, it makes no token or second call.
     */
    override suspend fun sendPinRequest(pinEntity: DebitCardPinEntity): DataResult<Unit> {
        return remote.setPin(
            pinEntity.toDebitCardPinRequest()
        )
    }

    override suspend fun submitPinToGalileo(
        pinEntity: DebitCardPinEntity,
        pin: String,
        pinReentry: String
    ): DataResult<Unit> {

        // 1) Call backend to set PIN → get token
        val response =
            remote.changePin(pinEntity.toDebitCardPinRequest())

        // If changePin fails or returns no token, the flow stops here. It returns a GeneralError
        // wrapping whatever exception the first response holds.
        val token = response.successOrNull()?.token
            ?: return DataResult.Failure(
                DataError.GeneralError(response.exceptionOrNull())
            )

        // 2) Build Galileo request
        val request = SubmitGalileoRequest(
            pinChangeKey = token,
            pin = pin,
            pinReentry = pinReentry
        )

        // 3) Fetch account details
        val account = depositAccountRepository.getMultipleAccounts().successOrNull()?.results?.firstOrNull()

        // 4) Determine correct submitId (mock vs real)
        val submitId = galileoHelper.url(account?.emulateGalileo == true)

        // 5) Send PIN enrollment to Galileo
        val result = remote.submitGalileoApplication(
            submitId,
            request
        )
        // Null when submitGalileoApplication failed. In that case the else branch below reports
        // that call's exception.
        val resApp = result.successOrNull()
        // 6) Process Galileo result
        return when {
            // Success needs both a successful call and isThankYou accepting the response. A
            // successful call that isThankYou rejects still ends in the Failure branch.
            resApp != null && galileoHelper.isThankYou(resApp as Response<String>) -> DataResult.Success(Unit)
            else -> DataResult.Failure(
                DataError.GeneralError(result.exceptionOrNull())
            )
        }
    }


    /**
     * Expiry is joined as month, hyphen, year with no reformatting. For example, "07" and "2027"
     * give "07-2027".
     */
    override suspend fun activateCard(entity: ActivateDebitCardEntity):DataResult<Unit?>{
        return remote.activateCard(
            entity.slug,
            ActivateDebitCardRequestBody(
                last4Digits = entity.last4Digits,
                expiryDate = "${entity.expiryMonth}-${entity.expiryYear}"
            )
        ).also { if (it is DataResult.Success) local.clearCache() }
    }

    /**
     * Maps the card status response to the eligibility model and rebuilds failures with the same
     * error kind.
     */
    override suspend fun getEligibility(): DataResult<DebitCardEligibilityEntity> {
        return when (val result = remote.fetchCardStatus()) {
            is DataResult.Success -> DataResult.Success(
                result.value.toEligibilityModel()
            )
            is DataResult.Failure -> {
                when (result.error) {
                    is DataError.ServerError -> DataResult.Failure(
                        DataError.ServerError(result.error.serverException)
                    )
                    is DataError.GeneralError -> DataResult.Failure(
                        DataError.GeneralError(result.error.throwable)
                    )
                }
            }
        }
    }

    override fun clearCache() {
        local.clearCache()
    }

    /**
     * Sends fetchCardImage and, on success only, clears the local store. The result carries no
     * data.
     */
    override suspend fun fetchCardDetails(cardId: String): DataResult<Unit> {
        return remote.fetchCardImage(cardId).also { if (it is DataResult.Success) local.clearCache() }
    }

    /**
     * Sends blockCard for cardId. It clears the store only on success, so a failed call leaves the
     * stored list as it was.
     */
    override suspend fun fetchCardStatus(cardId: String): DataResult<Unit> {
        return remote.blockCard(cardId).also { if (it is DataResult.Success) local.clearCache() }
    }


    /**
     * Matches on the card's account field, not its slug; findCardByToken matches on slug. With
     * refresh false, a stored list may answer without a network call.
     */
    override suspend fun findCardById(cardId: String, refresh: Boolean): DataResult<DebitCardEntity> {
        val result = loadDebitCards(refresh)

        // The Failure is rebuilt rather than returned, so its type fits DebitCardEntity instead of
        // a list.
        return if (result.isFailure) {
            // Propagate failure with the same error
            DataResult.Failure((result as DataResult.Failure).error)
        } else {
            // Extract the successful list
            val list = result.successOrNull()

            // Find matching card
            val card = list?.find { it.account == cardId }

            if (card != null) {
                DataResult.Success(card)
            } else {
                // A successful load with no matching account gives a GeneralError built with no
                // arguments.
                DataResult.Failure(DataError.GeneralError()) // Not found
            }
        }
    }


    override suspend fun getDebitCard(): DataResult<CardLimitDto> {
        // Uses only the first account from getMultipleAccounts. A failed or empty account call
        // yields null here.
        val account = depositAccountRepository.getMultipleAccounts().successOrNull()?.results?.firstOrNull()
        return getSpendLimit(account?.slug.orEmpty())
    }

    /**
     * Calls getCardTransactions and maps the response to a spend-limit model. Failures keep their
     * error kind.
     */
    override suspend fun getSpendLimit(cardId: String): DataResult<CardLimitDto>{
        return when (val result = remote.getCardTransactions(cardId)) {
            is DataResult.Success -> DataResult.Success(
                result.value.toSpendLimitModel()
            )

            is DataResult.Failure -> {
                when (result.error) {
                    is DataError.ServerError -> DataResult.Failure(
                        DataError.ServerError(result.error.serverException)
                    )

                    is DataError.GeneralError -> DataResult.Failure(
                        DataError.GeneralError(result.error.throwable)
                    )

                }
            }
        }
    }

    /**
     * When refresh is false and the store returns a list, that list is mapped and returned with no
     * remote call. A true refresh always goes to the network.
     */
    override suspend fun loadDebitCards(refresh: Boolean): DataResult<List<DebitCardEntity>> {
        if (!refresh) {
            // The stored value is cast to a list of DebitCardData before mapping.
            val cached = local.getCards() as List<DebitCardData>?
            if (cached != null) {
                return DataResult.Success(cached.map { it.toCardUiModel() })
            }
        }

        val result = remote.fetchCardList()

        // The raw remote list is written to the store before mapping. mapped is null when the
        // fetch failed.
        val mapped = result.successOrNull()?.let { dtoList ->
            local.setCards(dtoList)
            dtoList.map { it.toCardUiModel() }
        }

        // withData combines the original result with the mapped list, so remote errors pass
        // through to the caller.
        return result.withData(mapped)
    }
    /**
     * Sends unblockCard for the token and clears the store only after success.
     */
    override suspend fun fetchCardTransactionsPage(cardToken: String): DataResult<Unit> {
        val result = remote.unblockCard(cardToken)
        if (result is DataResult.Success) local.clearCache()
        return result
    }
    /**
     * Sends freezeCard for the slug. Like the other card changes, it clears the store only on
     * success.
     */
    override suspend fun fetchCardPin(slug: String): DataResult<Unit> {
        return remote.freezeCard(slug).also { if (it is DataResult.Success) local.clearCache() }
    }

    override suspend fun issueDebitCard(
        cardHolderSlug: String,
        cardType: String,
        monthlyLimit: Long?,
        dailyLimit: Long?,
        atmEnabled: Boolean,
        phoneNumber: String,
        ssnNumber: String,
        dateOfBirth: String,
        address: AddressEntity?
    ):DataResult<Unit?>{

        // A null limit becomes an empty string and a set one its decimal text. For example,
        // monthlyLimit 500 gives "500" and null gives "".
        val spendControls = CardSpendControls(
            monthlyLimitInDollars = monthlyLimit?.toString() ?: "",
            dailyLimitInDollars = dailyLimit?.toString() ?: "",
            atmEnabled = atmEnabled
        )

        // With a null address, all five address fields are sent as null.
        val issueCardRequestBody = IssueDebitCardRequestBody(
            cardHolderSlug = cardHolderSlug,
            cardType = cardType,
            cardSpendControls = spendControls,
            dateOfBirth = dateOfBirth,
            phoneNumber =phoneNumber,
            ssn = ssnNumber,
            fullAddress = address?.fullAddress,
            aptOrSuite = address?.aptOrSuite,
            city = address?.city,
            state = address?.state,
            zip = address?.zip
        )
        // The store is cleared only when issuing succeeds, so a later non-refresh load cannot
        // return the list stored before.
        return remote.issueCard(issueCardRequestBody).also { if (it is DataResult.Success) local.clearCache() }
    }

    override suspend fun findCardByToken(token: String): DataResult<DebitCardEntity> {
        // loadDebitCards is called without a refresh argument. The value used comes from the
        // default declared on the interface.
        val result = loadDebitCards()

        return if (result.isFailure) {
            DataResult.Failure((result as DataResult.Failure).error)
        } else {
            val list = result.successOrNull()
            // A missing slug gives a GeneralError with no arguments, the same as a missing account
            // in findCardById.
            val card = list?.find { it.slug == token }
            card?.let { DataResult.Success(it) }
                ?: DataResult.Failure(DataError.GeneralError())
        }
    }

    override suspend fun getTransactions(
        offset: Int,
        limit: Int,
        accountToken: String,
        accountId: String
    ): DataResult<PagingEntity<TransactionItem>> {

        // accountId is sent as the slug and accountToken as amountKey, and valueKey is fixed to
        // "debit". offset and limit pass through unchanged for paging.
        return when (val result = paymentsRemote.loadTransactions(
            slug = accountId,
            offset = offset,
            limit = limit,
            amountKey = accountToken,
            valueKey = "debit"
        )) {
            is DataResult.Success -> DataResult.Success(
                result.value.toEntityTransformed {
                    // Only the page's items are converted. toEntityTransformed keeps the page
                    // wrapper around them.
                    it.mapItems()
                }
            )
            is DataResult.Failure -> {
                // Failures are rebuilt with the same error kind so they carry the paging result
                // type.
                when (result.error) {
                    is DataError.ServerError -> DataResult.Failure(
                        DataError.ServerError(result.error.serverException)
                    )
                    is DataError.GeneralError -> DataResult.Failure(
                        DataError.GeneralError(result.error.throwable)
                    )
                }
             }
        }
    }

    /**
     * Converts each TransactionItemData with toTransactionItem, keeping the list's order and size.
     */
    private fun List<TransactionItemData>.mapItems() =
        this.map { it.toTransactionItem() }

}
