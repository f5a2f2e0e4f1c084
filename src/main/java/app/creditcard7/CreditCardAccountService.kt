/*
 * Declares a suspending contract for setting up a card account from a personal and a business
 * address, for reading settings, and for loading both shipping addresses as a sealed
 * success-or-error result.
 */
package app.creditcard7

import entity.AddressInput
import entity.SettingsEntity

interface CreditCardAccountService {
    suspend fun setupCreditCardAccount(
        personalAddress: AddressInput,
        businessAddress: AddressInput
    ): Boolean

    suspend fun fetchSettings(): SettingsEntity?
    suspend fun loadShippingAddress(): AddressResult

    sealed class AddressResult {
        data class Success(
            val personalAddress: String,
            val businessAddress: String
        ) : AddressResult()

        data class Error(val error: Throwable) : AddressResult()
    }
}
