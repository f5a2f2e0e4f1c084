package chat.eligibility

import products.ProductsInteractor
import app.account4.AccountService
import java.util.UUID

class ConversationStarter(
    private val userRepository: AccountService,
    private val productsInteractor: ProductsInteractor
) {
    /**
     * The stored device URN is reused when it parses to a UUID. A missing, empty or unparseable
     * value is replaced by a random UUID, which is stored so later calls reuse it.
     */
    suspend fun createConversation(): ConversationParams {
        val storedConversationId = userRepository.getDeviceUrn()
        val conversationId = if (!storedConversationId.isNullOrEmpty()) {
            Uuids.parseUuid(storedConversationId) ?: run {
                val generatedConversationId = UUID.randomUUID()
                userRepository.storeDeviceUrn(generatedConversationId.toString())
                generatedConversationId
            }
        } else {
            val generatedConversationId = UUID.randomUUID()
            userRepository.storeDeviceUrn(generatedConversationId.toString())
            generatedConversationId
        }

        // First match wins, so a product from findProduct is labelled banking even if credit
        // products exist. No match leaves an empty label.
        val product = productsInteractor.findProduct()?.let { "banking" }
            ?: productsInteractor.findCreditProduct()?.let { "credit card" }
            ?: productsInteractor.findFallbackProduct()?.let { "lending" }
            ?: ""

        val userEmail = userRepository.getFullUserEmail()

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
