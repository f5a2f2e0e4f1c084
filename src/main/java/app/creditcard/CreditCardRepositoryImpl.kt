/*
 * Serves credit card data and card actions to the domain layer by combining a remote source, a
 * local cache and an analytics tracker. Unless forced, account and card reads use the cache first.
 * Otherwise they fetch remotely, store the raw results in the cache and map them to domain models.
 * Single-item lookups reload the whole list and then read the cache again. Most card actions pass
 * their arguments into a request body or id and return the remote DataResult unchanged. Card
 * images need two remote calls in order, with analytics events logged around each.
 */
package app.creditcard

import com.belrano.data.models.toEntity
import com.belrano.data.models.creaditcard.request.CreateCreditCardRequestBody
import com.belrano.data.models.creaditcard.request.CreditSelriRenRequest
import com.belrano.data.models.creaditcard.request.CreditCardMakePaymentRequestBody
import com.belrano.data.models.creaditcard.request.CreditCardSpendControl
import com.belrano.data.models.creaditcard.request.CreditCardUpdatePaymentSettingRequestBody
import com.belrano.data.models.creaditcard.request.GetCardImageRequestBody
import com.belrano.data.models.creaditcard.request.IssueCreditCardRequestBody
import com.belrano.data.models.creaditcard.request.RewardRequestBody
import com.belrano.data.models.creaditcard.response.toCardImage
import com.belrano.data.models.creaditcard.response.toCreditCard
import com.belrano.data.models.creaditcard.response.toCreditCardAccount
import com.belrano.data.models.creaditcard.response.toCreditCardTransaction
import com.belrano.data.models.creaditcard.response.toRequest
import app.analytics3.CardEvents
import app.creditcard.domain.CreditCardRepository
import app.creditcard4.toCreditCard as toExternalCreditCard
import app.creditcard3.Alignment as CardImage
import app.creditcard3.CreditCardAccountEntity as CreditCardAccount
import app.creditcard3.CreditCardEntity as CreditCard
import app.creditcard3.CreditCardTransactionEntity
import app.creditcard3.ExternalCreditCardEntity as ExternalCreditCard
import creditcard.IssueCreditCardRequest as IssueCreditCardRequestDTO
import app.errors.CreditCardErrors
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.successOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import paging.PagingEntity

/**
 * The remote is the data-layer repository with the same simple name, written fully qualified so it
 * does not clash with the imported domain interface this class implements.
 */
class CreditCardRepositoryImpl(
    private val remote: app.creditcard.CreditCardRepository,
    private val local: CreditCardCache,
    private val analytics: CardEvents,
) : CreditCardRepository {

    // Cached accounts, mapped to domain models on every emission
    private val state = local.state.map { list -> list.map { it.toCreditCardAccount() } }

    /**
     * Returns the one flow built at construction, so collectors get a newly mapped list each time
     * the cache's state emits.
     */
    override fun getState(): Flow<List<CreditCardAccount>> {
        return state
    }

    override suspend fun getAccounts(
        forced: Boolean,
    ): DataResult<List<CreditCardAccount>> {
        // Without forced, any non-null cached list is returned, even an empty one, because let
        // runs on every non-null value; only a null from the cache goes on to the network.
        if (!forced) {
            local.accounts()?.let { result ->
                return DataResult.Success(result.map { it.toCreditCardAccount() })
            }
        }

        val response = remote
            .getCreditCardAccounts()

        val result = response
            .successOrNull()
            // Caching
            ?.also {
                // Only a successful response reaches the cache, and it is stored as remote models
                // before mapping; on failure the chain stays null and earlier cached entries are
                // left untouched.
                local.setAccounts(it)
            }
            // Mapping
            ?.map { dto -> dto.toCreditCardAccount() }

        // withData receives the remote outcome together with the mapped list, which is null
        // whenever the call failed.
        return response.withData(result)
    }

    override suspend fun getTransactions(
        creditCardId: Int,
        pageSize: Int,
        offset: String,
        token: String,
    ): DataResult<PagingEntity<CreditCardTransactionEntity>> {
        // Transactions bypass the cache entirely; offset and token are passed through exactly as
        // the caller gave them.
        val result = remote.getCreditCardTransactions(
            creditCardId,
            pageSize,
            offset,
            token,
        )
        val response = result.successOrNull()
        return if (response != null) {
            // toEntity builds the page from the response while its results are replaced by the
            // mapped domain transactions.
            DataResult.Success(response.toEntity(response.results.map { it.toCreditCardTransaction() }))
        } else {
            // A failed page hands withData an empty PagingEntity along with the remote outcome.
            result.withData(PagingEntity.empty())
        }
    }

    override suspend fun getCreditCards(forced: Boolean): DataResult<List<CreditCard>> {
        if (!forced) {
            local.cards()?.let { result ->
                return DataResult.Success(result.map { it.toCreditCard() })
            }
        }

        val response = remote.getCreditCards()

        val cards = response
            .successOrNull()
            ?.results
            ?.also {
                // Only the results list is cached, not the surrounding response, and it is written
                // before mapping, so later cache reads map it again.
                local.setCreditCards(it)
            }

        return response.withData(cards?.map { it.toCreditCard() })
    }

    override suspend fun getCreditCard(
        id: String,
        forced: Boolean,
    ): DataResult<CreditCard> {
        if (!forced) {
            local.cardBySlug(id)?.let { result ->
                return DataResult.Success(result.toCreditCard())
            }
        }

        // A cache miss or a forced call reloads the whole card list with forced true, which
        // rewrites the cache before the second slug lookup below.
        val result = getCreditCards(
            forced = true,
        )

        return when (result) {
            is DataResult.Success -> {
                // The cache is read again because getCreditCards has just stored its results
                // there; if the reloaded list still lacks this slug, the caller gets a general
                // unknown error instead of a server error.
                val card = local
                    .cardBySlug(id)

                if (card != null) {
                    DataResult.Success(card.toCreditCard())
                } else {
                    val error = CreditCardErrors
                        .unknown

                    DataResult.Failure(DataError.GeneralError(error))
                }
            }
            is DataResult.Failure -> result
        }
    }

    override suspend fun getCreditCardAccount(
        creditCardAccountId: String,
        forced: Boolean,
    ): DataResult<CreditCardAccount> {
        if (!forced) {
            local.accountById(creditCardAccountId)?.let { result ->
                return DataResult.Success(result.toCreditCardAccount())
            }
        }

        // Same shape as getCreditCard: getAccounts with forced true writes every account into the
        // cache, and the id is then looked up a second time.
        val result = getAccounts(
            forced = true,
        )

        return when (result) {
            is DataResult.Success -> {
                val account = local
                    .accountById(creditCardAccountId)

                if (account != null) {
                    DataResult.Success(account.toCreditCardAccount())
                } else {
                    val error = CreditCardErrors
                        .unknown

                    DataResult.Failure(DataError.GeneralError(error))
                }
            }
            is DataResult.Failure -> {
                // Rebuilds the failure as a new Failure of the same kind; as an expression with no
                // else branch, this when compiles only if these two cases cover every DataError.
                when (val failure = result.error) {
                    is DataError.GeneralError -> {
                        DataResult.Failure(DataError.GeneralError(failure.throwable))
                    }
                    is DataError.ServerError -> {
                        DataResult.Failure(DataError.ServerError(failure.serverException))
                    }
                }
            }
        }
    }

    override suspend fun createCreditCard(
        dailyLimit: Int,
        monthlyLimit: Double,
    ): DataResult<Unit> =
        remote.createAccount(
            CreateCreditCardRequestBody(
                dailyLimit,
                monthlyLimit,
            ),
        )

    override suspend fun issueCreditCard(
        cvv: Int?,
        isPin: Boolean,
        pin: String,
        monthlyLimit: Long?,
    ): DataResult<IssueCreditCardRequestDTO> {
        // The spend controls map always has exactly one entry, keyed by the pin string; for
        // example pin "p1" with monthlyLimit 500 gives mapOf("p1" to CreditCardSpendControl(500)),
        // and a null limit is passed on as null.
        val result = remote
            .issueCards(
                IssueCreditCardRequestBody(
                    cvv,
                    isPin,
                    mapOf(
                        pin to CreditCardSpendControl(
                            monthlyLimit,
                        ),
                    ),
                ),
            )

        return when (result) {
            is DataResult.Success -> {
                // On success the remote response is converted with toRequest into the DTO type
                // this method returns.
                val response = result
                    .getSuccessValue()

                val value = response
                    .toRequest()

                DataResult.Success(value)
            }
            is DataResult.Failure -> {
                when (val error = result.error) {
                    is DataError.ServerError -> {
                        DataResult.Failure(DataError.ServerError(error.serverException))
                    }
                    is DataError.GeneralError -> {
                        DataResult.Failure(DataError.GeneralError(error.throwable))
                    }
                }
            }
        }
    }

    /**
     * latitude and longitude are Int, so any fractional part of a coordinate is already lost
     * before this call.
     */
    override suspend fun activateCard(
        cardId: String,
        magstripeData: String,
        latitude: Int,
        longitude: Int,
    ): DataResult<Unit> =
        remote
            .activateCard(
                CreditSelriRenRequest(
                    cardId,
                    magstripeData,
                    latitude,
                    longitude,
                ),
            )

    /**
     * Here cardId is a separate argument next to the body, and a null amount or earlyPayment is
     * passed on as null.
     */
    override suspend fun updatePaymentSetting(
        cardId: String,
        bankAccountId: String,
        dayOfMonth: Int,
        amount: Double?,
        earlyPayment: Int?,
    ): DataResult<Unit> =
        remote
            .updatePaymentSetting(
                CreditCardUpdatePaymentSettingRequestBody(
                    bankAccountId,
                    dayOfMonth,
                    amount,
                    earlyPayment,
                ),
                cardId,
            )

    /**
     * Unlike updatePaymentSetting, cardId goes inside the request body here.
     */
    override suspend fun makePayment(
        cardId: String,
        bankAccountId: String,
        paymentType: Int,
        amount: Double?,
    ): DataResult<Unit> =
        remote
            .makePayment(
                CreditCardMakePaymentRequestBody(
                    cardId,
                    bankAccountId,
                    paymentType,
                    amount,
                ),
            )

    /**
     * Delegates to the remote acceptNewOffer with the given id and returns its result as is.
     */
    override suspend fun removeCard(id: String): DataResult<Unit> =
        remote.acceptNewOffer(
            id,
        )

    override suspend fun getExternalCards(): DataResult<List<ExternalCreditCard>> {
        val response = remote
            .getExternalCreditCard()

        return when (response) {
            is DataResult.Success -> {
                val result = response
                    .data

                // Sorting is by the name of each card's cardType; sortedBy puts null keys first
                // and keeps equal keys in their original order, so types VISA, none and AMEX end
                // up as the typeless card, then AMEX, then VISA.
                val cards = result
                    .results
                    .map { derivative ->
                        derivative
                            .toExternalCreditCard()
                    }
                    .sortedBy { it.cardType?.name }

                DataResult.Success(cards)
            }
            is DataResult.Failure -> {
                DataResult.Failure(response.error)
            }
        }
    }

    override suspend fun submitReward(
        email: String,
        number: Double,
    ): DataResult<Unit> =
        remote
            .redeemCashback(
                RewardRequestBody(
                    email,
                    number,
                ),
            )

    /**
     * Each of these four passes only the card id to the remote call it names and returns that
     * result, with the return type inferred from it; none of them touches the cache or analytics.
     */
    override suspend fun fetchCardInfo(cardId: String) =
        remote
            .reportLost(cardId)

    override suspend fun fetchCardProfile(cardId: String) =
        remote.reportStolen(cardId)

    override suspend fun fetchCardStatement(cardId: String) =
        remote
            .reportDamaged(cardId)

    override suspend fun fetchCardDetails(cardId: String) =
        remote
            .completeVirtualCardStep(cardId)

    /**
     * Locking and unlocking go straight to the remote and leave the cached card list as it was.
     */
    override suspend fun blockCard(cardId: String): DataResult<Unit> =
        remote
            .lockCard(
                cardId,
            )

    override suspend fun unblockCard(cardId: String): DataResult<Unit> =
        remote
            .unlockCard(
                cardId,
            )

    override suspend fun requestCardImage(
        cardId: String,
        last4Digits: String,
        expiryDate: String,
        cvv: String,
    ): DataResult<CardImage> {
        // The request event is logged before any network work, so it fires even when the first
        // call fails.
        analytics
            .trackCcPostRequestImage()

        // The data from a successful first call is ignored; the call only has to succeed before
        // the image is fetched.
        val firstCall = remote
            .requestCardImage(
                cardId,
            )

        when (firstCall) {
            is DataResult.Success -> {
            }
            is DataResult.Failure -> {
                // On failure the error event is logged and the second call never runs.
                analytics
                    .trackCcPostRequestImageError()

                return DataResult.Failure(firstCall.error)
            }
        }

        // cardId is not passed on; the second request identifies the card only by its last four
        // digits, expiry date and cvv.
        val result = getCardImage(
            last4Digits = last4Digits,
            expiryDate = expiryDate,
            cvv = cvv,
        )

        return result
    }

    private suspend fun getCardImage(
        last4Digits: String,
        expiryDate: String,
        cvv: String,
    ): DataResult<CardImage> {
        // A failed second call logs both this event and the matching error event below.
        analytics
            .trackCcImageSecondCall()

        val response = remote
            .getCardImage(
                GetCardImageRequestBody(
                    last4Digits,
                    expiryDate,
                    cvv,
                ),
            )

        return when (response) {
            is DataResult.Success -> {
                val result = response
                    .data

                DataResult.Success(
                    result
                        .toCardImage(),
                )
            }
            is DataResult.Failure -> {
                analytics
                    .trackCcImageSecondCallError()

                response
            }
        }
    }

    /**
     * Empties the local cache only, with no remote call.
     */
    override fun clear() {
        local.clear()
    }

    /**
     * refresh does no fetching of its own; it behaves exactly like clear.
     */
    override fun refresh() = clear()
}
