/*
 * Builds the parameters for starting a chat conversation: a conversation id kept in preferences
 * and reused across calls, the user's email and a product label. The stored id is read once from
 * the preferences flow. A new random UUID is written back whenever the stored id is missing, empty
 * or cannot be parsed.
 */
package chat.eligibility

import app.products.ProductsInteractor
import app.account4.AccountService
import app.preferences.AppPreferencesDataStore
import kotlinx.coroutines.flow.first
import java.util.UUID

class ConversationStarter(
    private val userRepository: AccountService,
    private val productsInteractor: ProductsInteractor,
    private val preferences: AppPreferencesDataStore
) {
    suspend fun createConversation(): ConversationParams {
        val storedConversationId = preferences.observeSalesForceConversationId.first()
        val conversationId = if (!storedConversationId.isNullOrEmpty()) {
            // When parsing the stored text yields null, a fresh id replaces it in preferences.
            Uuids.parseUuid(storedConversationId) ?: run {
                val generatedConversationId = UUID.randomUUID()
                preferences.setSalesForceConversationId(generatedConversationId.toString())
                generatedConversationId
            }
        } else {
            val generatedConversationId = UUID.randomUUID()
            preferences.setSalesForceConversationId(generatedConversationId.toString())
            generatedConversationId
        }

        // The first product found sets the label: a company product gives banking, then credit
        // card, then a flex product gives lending; with none of them the label is the empty
        // string.
        val product = productsInteractor.getCompanyProduct()?.let { "banking" }
            ?: productsInteractor.getCreditCardProduct()?.let { "credit card" }
            ?: productsInteractor.getFlexProduct()?.let { "lending" }
            ?: ""

        // No current user or no email gives an empty string rather than null.
        val userEmail = userRepository.getCurrentUser()?.email.orEmpty()

        return ConversationParams(
            conversationId = conversationId,
            userEmail = userEmail,
            product = product
        )
    }

    data class ConversationParams(
        val conversationId: UUID,
        val userEmail: String,
        val product: String
    )
}
