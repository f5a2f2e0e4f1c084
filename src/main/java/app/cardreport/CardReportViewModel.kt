package app.cardreport

import app.account4.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.core.common.AsyncState
import asyncstate.toAsyncState
import app.ui.base.BaseViewModel
import app.cardreport.ShippingAddress.ShippingAddressCc
import app.cardreport.ShippingAddress.ShippingAddressDc
import com.belrano.app.ui.navigation.Page
import creditrepo.CreditCardRepository
import app.result.DataError
import app.result.DataResult
import dataresult.errorOrNull
import dataresult.getSuccessValue
import dataresult.isFailure
import dataresult.successOrNull
import dataresult.toThrowable
import debitrepo.DebitCardRepository
import app.dispatch.DispatcherProvider
import app.card.incident.CardBlockReason
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import settings.SettingsEntity
import settings.SettingsRepository
import app.analytics3.CardEvents
import user.LegalEntity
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
     * The incident comes from the navigation route, so it is fixed for this ViewModel's lifetime.
     * A key that matches none of the known reasons leaves it null.
     */
    override val state =
        MutableStateFlow(
            ReportCardState(
                cardIncidentType = findIncident(),
            ),
        )

    /**
     * This must stay above the init block, because property initializers and init blocks run in
     * source order and both loaders read cardSlug.
     */
    private val cardSlug = readCardSlug()

    init {
        routeByIncident()
        loadCardStatus()
    }

    /**
     * Credit incidents take the address from account-level data. Every other case, including a
     * null incident, reads the debit card's own address.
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
                // Elements of this mixed-type list lose their static types, so each result below
                // is checked with `is` and rebuilt to restore it. getCurrentUser returns a plain
                // value, so it is wrapped in Success to match the other two.
                val results =
                    listOf(
                        async(dispatcher) { DataResult.Success(userRepository.getCurrentUser()) },
                        async(dispatcher) { userRepository.getLegalEntity() },
                        async(dispatcher) { settingsRepository.getSettings() },
                    ).awaitAll()
                val userResult =
                    when (val first = results[0]) {
                        is DataResult.Success -> {
                            val value = first.successOrNull()
                            // A null user still counts as success. Only the legal entity and
                            // settings must be present.
                            if (value == null || value is UserEntity) DataResult.Success(value as UserEntity?) else null
                        }
                        is DataResult.Failure ->
                            when (val error = first.error) {
                                is DataError.Reported -> DataResult.Failure(DataError.Reported(error.value))
                                is DataError.Unexpected -> DataResult.Failure(DataError.Unexpected(error.throwable))
                            }
                    }!!
                val legalResult =
                    when (val second = results[1]) {
                        is DataResult.Success -> {
                            val value = second.successOrNull()
                            if (value is LegalEntity) DataResult.Success(value) else null
                        }
                        is DataResult.Failure ->
                            when (val error = second.error) {
                                is DataError.Reported -> DataResult.Failure(DataError.Reported(error.value))
                                is DataError.Unexpected -> DataResult.Failure(DataError.Unexpected(error.throwable))
                            }
                    }!!
                val settingsResult =
                    when (val third = results[2]) {
                        is DataResult.Success -> {
                            val value = third.successOrNull()
                            if (value is SettingsEntity) DataResult.Success(value) else null
                        }
                        is DataResult.Failure ->
                            when (val error = third.error) {
                                is DataError.Reported -> DataResult.Failure(DataError.Reported(error.value))
                                is DataError.Unexpected -> DataResult.Failure(DataError.Unexpected(error.throwable))
                            }
                    }!!
                val checked = arrayOf(userResult, legalResult, settingsResult)
                // When several calls fail, the first in the order user, legal entity, settings
                // decides the error.
                val failed = checked.firstOrNull { it.isFailure() }
                if (failed == null) {
                    val values = checked.map { it.getSuccessValue() }.toTypedArray()
                    DataResult.Success(
                        Triple(values[0] as UserEntity?, values[1] as LegalEntity, values[2] as SettingsEntity),
                    )
                } else {
                    val error = failed.errorOrNull()
                    // Reported errors keep their value. Any other failure is reported as
                    // Unexpected.
                    if (error is DataError.Reported) {
                        DataResult.Failure(DataError.Reported(error.value))
                    } else {
                        DataResult.Failure(DataError.Unexpected(error?.toThrowable()))
                    }
                }
            }
        // Any failure collapses to null here, and the error itself is dropped.
        return (result as? DataResult.Success)?.data
    }

    private fun loadCreditEntity() =
        launchInViewModelScope {
            state.update { it.copy(shippingAddress = AsyncState.Loading()) }
            val accountData = fetchAccountData()
            val account = accountData?.first
            val entity = accountData?.second
            val setting = accountData?.third
            // If the account is missing or its ship-address type is neither Personal nor Business,
            // no address is chosen and the state becomes an error.
            val shipAddressStr =
                when (account?.creditCardShipAddress) {
                    PaymentSourceType.Personal -> setting?.getPersonalAddress()
                    PaymentSourceType.Business -> entity?.businessAddress
                    else -> null
                }
            val shippingAddress = if (shipAddressStr != null) {
                AsyncState.Success(ShippingAddressCc(fullAddressWithLabel = shipAddressStr))
            } else {
                AsyncState.Error(null)
            }
            state.update { it.copy(shippingAddress = shippingAddress) }
        }

    private fun loadDebitEntity() =
        launchInViewModelScope {
            state.update { it.copy(shippingAddress = AsyncState.Loading()) }
            when (val status = debitRepository.getDebitCard(cardSlug).toAsyncState()) {
                is AsyncState.Success -> {
                    // A card with no shipping address still yields Success, with every field of
                    // ShippingAddressDc null.
                    val shippingAddress = status.data.shippingAddress
                    state.update {
                        it.copy(
                            shippingAddress =
                                AsyncState.Success(
                                    ShippingAddressDc(
                                        address = shippingAddress?.address,
                                        aptOrSuite = shippingAddress?.aptOrSuite,
                                        city = shippingAddress?.city,
                                        state = shippingAddress?.state,
                                        postalCode = shippingAddress?.postalCode,
                                    ),
                                ),
                        )
                    }
                }

                is AsyncState.Idle -> {
                    state.update { it.copy(shippingAddress = AsyncState.Idle) }
                }

                is AsyncState.Error -> {
                    state.update { it.copy(shippingAddress = AsyncState.Error(status.throwable)) }
                }

                is AsyncState.Loading -> {
                    state.update { it.copy(shippingAddress = AsyncState.Loading()) }
                }
            }
        }

    private fun findIncident(): CardBlockReason? {
        // Match the incident type passed in the navigation route
        val cardIncidentType = savedStateHandle.toRoute<Page.Card.ReportCard>().cardIncidentType
        // Only these six reasons are recognised, and they are matched by their key against the
        // route value.
        return listOf(
            CardBlockReason.DebitCardBlock.LostDebitCard,
            CardBlockReason.DebitCardBlock.StolenDebitCard,
            CardBlockReason.CreditCardBlock.PhysicalCardBlock.LostPhysicalCard,
            CardBlockReason.CreditCardBlock.PhysicalCardBlock.StolenPhysicalCard,
            CardBlockReason.CreditCardBlock.PhysicalCardBlock.DamagedPhysicalCard,
            CardBlockReason.CreditCardBlock.VirtualCardBlock.StolenVirtualCard,
        ).find { it.key == cardIncidentType }
    }

    private fun readCardSlug(): String {
        val cardSlug = savedStateHandle.toRoute<Page.Card.ReportCard>().cardSlug
        return cardSlug
    }

    private fun loadCardStatus() =
        launchInViewModelScope {
            val incidentType = state.value.cardIncidentType
            // A null incident is not a credit block, so it falls through to the debit card lookup.
            if (!isRestrictiveIncident(incidentType)) {
                val result = debitRepository.getDebitCard(cardSlug)
                if (result is DataResult.Success) {
                    // A failed lookup leaves last4Digits unchanged. A missing debit value becomes
                    // an empty string.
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
     * This is true for both physical and virtual credit card blocks.
     */
    private fun isRestrictiveIncident(incidentType: CardBlockReason?): Boolean = incidentType is CardBlockReason.CreditCardBlock

    /**
     * A null status is ignored and the previous reportResult is kept.
     */
    private fun setStatus(status: AsyncState<Unit>?) =
        status?.let { state.update { it.copy(reportResult = status) } }

    override fun onStart() {
        launchInViewModelScope {
            setStatus(AsyncState.Loading())
            val incidentType = state.value.cardIncidentType
            val result =
                when (incidentType) {
                    // Debit reports send no analytics event.
                    CardBlockReason.DebitCardBlock.LostDebitCard -> {
                        debitRepository.reportLost(cardSlug)
                    }

                    CardBlockReason.DebitCardBlock.StolenDebitCard -> {
                        debitRepository.reportStolen(cardSlug)
                    }

                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.LostPhysicalCard -> {
                        // The event is sent before the report call, so it is recorded even when
                        // the report fails.
                        analytics.trackReportLostStolenDamaged(isVirtualCard = false, damageType = "lost")
                        creditCardRepository.reportLost(cardSlug)
                    }

                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.StolenPhysicalCard,
                    CardBlockReason.CreditCardBlock.VirtualCardBlock.StolenVirtualCard,
                    -> {
                        // isVirtualCard is true only for StolenVirtualCard. The physical stolen
                        // case shares this branch.
                        analytics.trackReportLostStolenDamaged(
                            isVirtualCard = state.value.cardIncidentType == CardBlockReason.CreditCardBlock.VirtualCardBlock.StolenVirtualCard,
                            damageType = "stolen",
                        )
                        creditCardRepository.reportStolen(cardSlug)
                    }
                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.DamagedPhysicalCard -> {
                        analytics.trackReportLostStolenDamaged(isVirtualCard = false, damageType = "damaged")
                        creditCardRepository.reportDamaged(cardSlug)
                    }

                    // With no recognised incident, no report is sent.
                    null -> null
                }
            setStatus(result?.toAsyncState())
        }
    }
}
