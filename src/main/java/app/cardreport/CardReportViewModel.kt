/*
 * Drives a screen that reports a card as lost, stolen or damaged, keeping all of its UI data in
 * one ReportCardState flow. The incident type and card slug come from the navigation route;
 * credit-card incidents follow the credit path and every other incident, including an unknown one,
 * follows the debit path. On creation it loads a shipping address and the card's last four digits
 * in parallel coroutines. onStart then calls one repository method chosen by the incident and
 * stores the outcome as reportResult.
 */
package app.cardreport

import app.account4.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.ui.base.BaseViewModel
import app.cardreport.ShippingAddress.ShippingAddressCC
import app.cardreport.ShippingAddress.ShippingAddressDC
import com.belrano.app.ui.navigation.Page
import app.creditcard.domain.CreditCardRepository
import app.result.DataError
import app.result.DataResult
import app.result.errorOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.successOrNull
import app.result.toThrowable
import app.debitcard.DebitCardRepository
import app.dispatch.DispatcherProvider
import app.card.incident.CardBlockReason
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import entity.SettingsEntity
import settings.SettingsRepository
import app.analytics3.CardEvents
import app.models.LegalEntity
import app.models.PaymentSourceType
import app.models.UserEntity

class CardReportViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val debitRepository: DebitCardRepository,
    private val creditCardRepository: CreditCardRepository,
    private val settingsRepository: SettingsRepository,
    val userRepository: AccountService,
    private val savedStateHandle: SavedStateHandle,
    private val analytics: CardEvents,
) : BaseViewModel(),
    ViewContract {
    /**
     * The incident is resolved once from the route here; later code reads it back from
     * state.value.cardIncidentType.
     */
    override val state =
        MutableStateFlow(
            ReportCardState(
                cardIncidentType = findIncident(),
            ),
        )

    /**
     * Declared before the init block, so the slug is already set when the loaders launched there
     * use it; moving the init block above this line would expose an uninitialized slug.
     */
    private val cardSlug = readCardSlug()

    init {
        // Both loaders run as separate coroutines, so the address and the last four digits may
        // arrive in either order.
        routeByIncident()
        loadCardStatus()
    }

    /**
     * Calls findIncident again instead of reading state, which gives the same result because the
     * route does not change.
     */
    private fun routeByIncident() {
        if (isRestrictiveIncident(findIncident())) {
            loadCreditEntity()
        } else {
            loadDebitEntity()
        }
    }

    // Loads user, legal entity and settings in parallel; null when any of them failed.
    private suspend fun fetchAccountData(): Triple<UserEntity?, LegalEntity, SettingsEntity>? {
        val dispatcher = dispatcherProvider.default
        val result =
            coroutineScope {
                // Inside coroutineScope, an exception thrown by any async cancels the other two
                // and leaves this function, while DataResult failures come back as values. The
                // user call is wrapped in Success so all three elements share the DataResult type,
                // which means the user slot can only fail by throwing.
                val results =
                    listOf(
                        async(dispatcher) { DataResult.Success(userRepository.getCurrentUser()) },
                        async(dispatcher) { userRepository.getLegal() },
                        async(dispatcher) { settingsRepository.getSettings() },
                    ).awaitAll()
                // Restores the static type of the first element; a Success holding something other
                // than null or a UserEntity maps to null and the !! then throws
                // NullPointerException.
                val userResult =
                    when (val first = results[0]) {
                        is DataResult.Success -> {
                            val value = first.successOrNull()
                            if (value == null || value is UserEntity) DataResult.Success(value as UserEntity?) else null
                        }
                        is DataResult.Failure ->
                            when (val error = first.error) {
                                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
                            }
                    }!!
                // Unlike the user slot, a null value here is rejected, because null is not a
                // LegalEntity, so it also reaches !! and throws.
                val legalResult =
                    when (val second = results[1]) {
                        is DataResult.Success -> {
                            val value = second.successOrNull()
                            if (value is LegalEntity) DataResult.Success(value) else null
                        }
                        is DataResult.Failure ->
                            when (val error = second.error) {
                                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
                            }
                    }!!
                // Same rule as the legal slot: only a non-null SettingsEntity passes.
                val settingsResult =
                    when (val third = results[2]) {
                        is DataResult.Success -> {
                            val value = third.successOrNull()
                            if (value is SettingsEntity) DataResult.Success(value) else null
                        }
                        is DataResult.Failure ->
                            when (val error = third.error) {
                                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
                            }
                    }!!
                val checked = arrayOf(userResult, legalResult, settingsResult)
                // Checks in the order user, legal, settings, and the first failure wins; if legal
                // fails with ServerError and settings with GeneralError, the legal ServerError is
                // returned.
                val failed = checked.firstOrNull { it.isFailure() }
                if (failed == null) {
                    // Every element is a Success at this point, so the casts match the checks made
                    // above; only the user value may be null.
                    val values = checked.map { it.getSuccessValue() }.toTypedArray()
                    DataResult.Success(
                        Triple(values[0] as UserEntity?, values[1] as LegalEntity, values[2] as SettingsEntity),
                    )
                } else {
                    val error = failed.errorOrNull()
                    if (error is DataError.ServerError) {
                        DataResult.Failure(DataError.ServerError(error.serverException))
                    } else {
                        // Any non-server error becomes GeneralError; the safe call passes null on
                        // to toThrowable when no error is present.
                        DataResult.Failure(DataError.GeneralError(error?.toThrowable()))
                    }
                }
            }
        // Every failure collapses to null, so callers cannot tell which of the three lookups
        // failed.
        return (result as? DataResult.Success)?.data
    }

    /**
     * The address source follows the user's creditCardShipAddress: Personal reads the settings'
     * personal address, Business reads the legal entity's business address. A null fetch result,
     * any other payment source or a null address string all end in AsyncState.Error(null).
     */
    private fun loadCreditEntity() =
        launchInViewModelScope {
            state.update { it.copy(shippingAddress = AsyncState.Loading()) }
            val accountData = fetchAccountData()
            val account = accountData?.first
            val entity = accountData?.second
            val setting = accountData?.third
            val shipAddressStr =
                when (account?.creditCardShipAddress) {
                    PaymentSourceType.Personal -> setting?.personalShippingAddress
                    PaymentSourceType.Business -> entity?.businessAddress
                    else -> null
                }
            val shippingAddress = if (shipAddressStr != null) {
                AsyncState.Data(ShippingAddressCC(address = shipAddressStr))
            } else {
                AsyncState.Error(null)
            }
            state.update { it.copy(shippingAddress = shippingAddress) }
        }

    private fun loadDebitEntity() =
        launchInViewModelScope {
            state.update { it.copy(shippingAddress = AsyncState.Loading()) }
            // A Data result always yields a ShippingAddressDC, even when the card has no shipping
            // address; in that case every field is null rather than the state becoming Empty.
            when (val status = debitRepository.findCardByToken(cardSlug).toAsyncState()) {
                is AsyncState.Data -> {
                    val shippingAddress = status.data.shippingAddress
                    state.update {
                        it.copy(
                            shippingAddress =
                                AsyncState.Data(
                                    ShippingAddressDC(
                                        address = shippingAddress?.address,
                                        aptOrSuite = shippingAddress?.aptOrSuite,
                                        city = shippingAddress?.city,
                                        state = shippingAddress?.state,
                                        zip = shippingAddress?.postalCode,
                                    ),
                                ),
                        )
                    }
                }

                is AsyncState.Empty -> {
                    state.update { it.copy(shippingAddress = AsyncState.Empty) }
                }

                is AsyncState.Error -> {
                    state.update { it.copy(shippingAddress = AsyncState.Error(status.error)) }
                }

                is AsyncState.Loading -> {
                    state.update { it.copy(shippingAddress = AsyncState.Loading()) }
                }
            }
        }

    /**
     * Compares the route's key with six known reasons; a missing or unmatched key yields null,
     * which isRestrictiveIncident treats as the debit path.
     */
    private fun findIncident(): CardBlockReason? {
        // Match the incident type passed in the navigation route
        val cardIncidentType = savedStateHandle.toRoute<Page.Card.ReportCard>().cardIncidentType
        return listOf(
            CardBlockReason.DebitCardBlock.Lost,
            CardBlockReason.DebitCardBlock.Stolen,
            CardBlockReason.CreditCardBlock.PhysicalCardBlock.Lost,
            CardBlockReason.CreditCardBlock.PhysicalCardBlock.Stolen,
            CardBlockReason.CreditCardBlock.PhysicalCardBlock.Damaged,
            CardBlockReason.CreditCardBlock.VirtualCardBlock.Stolen,
        ).find { it.key == cardIncidentType }
    }

    private fun readCardSlug(): String {
        val cardSlug = savedStateHandle.toRoute<Page.Card.ReportCard>().cardSlug
        return cardSlug
    }

    /**
     * Fetches the card separately from the address loaders, picking the repository by the same
     * credit/debit split. A failed lookup leaves last4Digits at its previous value, and a debit
     * card without digits shows an empty string.
     */
    private fun loadCardStatus() =
        launchInViewModelScope {
            val incidentType = state.value.cardIncidentType
            if (!isRestrictiveIncident(incidentType)) {
                val result = debitRepository.findCardByToken(cardSlug)
                if (result is DataResult.Success) {
                    state.update { it.copy(last4Digits = result.data.cardNumberLastFourDigit ?: "") }
                }
            } else {
                val result = creditCardRepository.getCreditCard(cardSlug)
                if (result is DataResult.Success) {
                    state.update { it.copy(last4Digits = result.data.last4Digits) }
                }
            }
        }

    /**
     * True for every CreditCardBlock reason, physical or virtual; false for debit reasons and for
     * null.
     */
    private fun isRestrictiveIncident(incidentType: CardBlockReason?): Boolean = incidentType is CardBlockReason.CreditCardBlock

    /**
     * A null status leaves reportResult unchanged.
     */
    private fun setStatus(status: AsyncState<Unit>?) =
        status?.let { state.update { it.copy(reportResult = status) } }

    override fun onStart() {
        launchInViewModelScope {
            // Loading is set before the incident is examined, so the screen shows progress even
            // while the analytics calls run.
            setStatus(AsyncState.Loading())
            val incidentType = state.value.cardIncidentType
            val result =
                when (incidentType) {
                    CardBlockReason.DebitCardBlock.Lost -> {
                        debitRepository.fetchCardDetails(cardSlug)
                    }

                    CardBlockReason.DebitCardBlock.Stolen -> {
                        debitRepository.fetchCardStatus(cardSlug)
                    }

                    // Each credit branch logs its analytics event before it makes the repository
                    // call, labelled lost, stolen or damaged.
                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.Lost -> {
                        analytics.trackReportLostStolenDamaged(isVirtual = false, status = "lost")
                        creditCardRepository.fetchCardInfo(cardSlug)
                    }

                    // Physical and virtual theft share one branch; isVirtual is true only for the
                    // virtual reason.
                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.Stolen,
                    CardBlockReason.CreditCardBlock.VirtualCardBlock.Stolen,
                    -> {
                        analytics.trackReportLostStolenDamaged(
                            isVirtual = state.value.cardIncidentType == CardBlockReason.CreditCardBlock.VirtualCardBlock.Stolen,
                            status = "stolen",
                        )
                        creditCardRepository.fetchCardProfile(cardSlug)
                    }
                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.Damaged -> {
                        analytics.trackReportLostStolenDamaged(isVirtual = false, status = "damaged")
                        creditCardRepository.fetchCardStatement(cardSlug)
                    }

                    // With no recognised incident, no repository call is made and result stays
                    // null.
                    null -> null
                }
            // toAsyncState turns the repository result into the UI state stored as reportResult.
            setStatus(result?.toAsyncState())
        }
    }
}
