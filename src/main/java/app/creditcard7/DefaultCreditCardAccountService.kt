/*
 * Implements the card account contract using a settings repository, an account repository and two
 * card loaders. Setup runs in a fixed order: it stores the addresses, then calls loadAccounts, and
 * only if that succeeds reloads the accounts and fetches details for the first one. Address
 * loading reads settings and legal data concurrently and succeeds only when both addresses are
 * non-empty.
 */
package app.creditcard7

import app.account4.AccountService as UserRepository
import app.creditcard6.CreditCardPoller as CreateCreditCardAccountUseCase
import app.creditcard6.CreditCardLoader as GetCreditCardAccountUseCase
import app.dispatch.DispatcherProvider
import entity.AddressInput
import entity.SettingsEntity
import app.logging.DebugLog
import app.models.LegalEntity
import app.creditcard.domain.CreditCardRepository
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.getSuccessValue
import settings.SettingsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class DefaultCreditCardAccountService(
    private val settingsRepository: SettingsRepository,
    private val userRepository: UserRepository,
    private val createCreditCardAccountUseCase: CreateCreditCardAccountUseCase,
    private val getCreditCardAccountUseCase: GetCreditCardAccountUseCase,
    private val creditCardRepository: CreditCardRepository,
    private val dispatcher: DispatcherProvider
) : CreditCardAccountService {
    override suspend fun setupCreditCardAccount(
        personalAddress: AddressInput,
        businessAddress: AddressInput
    ): Boolean {
        // The personal address is stored as the billing address and the business address as the
        // shipping address; a failure here returns false before any account call is made.
        val shippingResult = settingsRepository.setShippingAddress(
            billingAddress = personalAddress,
            shippingAddress = businessAddress
        )
        when (shippingResult) {
            is DataResult.Success -> Unit
            is DataResult.Failure -> {
                DebugLog.errorBanner("Failed to set shipping preferences: ${shippingResult.exceptionOrNull()}")
                return false
            }
        }

        // The sync result is not checked, so true is returned even when no account id is found and
        // nothing is fetched.
        return when (val createResult = createCreditCardAccountUseCase.loadAccounts()) {
            is DataResult.Success -> {
                syncCardAccount()
                true
            }
            is DataResult.Failure -> {
                DebugLog.errorBanner("Failed to create credit card account: ${createResult.exceptionOrNull()}")
                false
            }
        }
    }

    /**
     * A refresh is always requested here, while loadShippingAddress accepts cached settings.
     */
    override suspend fun fetchSettings(): SettingsEntity? {
        return settingsRepository
            .getSettings(forceRefresh = true)
            .getSuccessValue()
    }

    override suspend fun loadShippingAddress(): CreditCardAccountService.AddressResult =
        withContext(dispatcher.default) {
            val settingsDef = async {
                settingsRepository.getSettings(forceRefresh = false)
            }
            val legalDef = async {
                userRepository.getLegal(cached = true)
            }
            // Destructuring takes the first and second list elements, whose static type is their
            // common supertype, which is why the casts below are needed.
            val (settingsResult, legalResult) = listOf(settingsDef, legalDef).awaitAll()

            // A failed result or a value of another type becomes null here, which leads to the
            // error branch.
            val personalAddress = (settingsResult
                .getSuccessValue() as? SettingsEntity)
                ?.personalShippingAddress
            val businessAddress = (legalResult
                .getSuccessValue() as? LegalEntity)
                ?.businessShippingAddress

            // For example, a personal address of "12 Main St" with an empty or null business
            // address produces an Error rather than a partial Success.
            if (!personalAddress.isNullOrEmpty() &&
                !businessAddress.isNullOrEmpty()
            ) {
                CreditCardAccountService.AddressResult.Success(
                    personalAddress,
                    businessAddress
                )
            } else {
                val error =
                    "Failed to load shipping address. Personal address = " +
                        "$personalAddress, Business address = $businessAddress"
                DebugLog.errorBanner(error)
                CreditCardAccountService.AddressResult.Error(Throwable(error))
            }
        }

    // Syncs the first credit card account, if there is one.
    private suspend fun syncCardAccount() {
        // A failed load, an empty list or a null id all become an empty string, which skips the
        // details fetch.
        val accountId = getCreditCardAccountUseCase.loadAccount(forceReload = true)
            .getSuccessValue()
            ?.firstOrNull()
            ?.id
            .orEmpty()
        if (accountId.isNotEmpty()) {
            creditCardRepository.fetchCardDetails(accountId)
        }
    }
}
