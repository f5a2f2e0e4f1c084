/*
 * Supplies hidden pre-chat values by writing fixed inputs into fields named Email, Product or
 * Platform; other fields pass through untouched.
 */
package app.messaging

import dorveno.DorvenoFetcher
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField

/**
 * Fills the Salesforce pre-chat fields with the user's email, product and platform.
 */
class DorveNoDetails(
    private val email: String,
    private val product: String,
) : DorvenoFetcher {

    /**
     * onEach mutates each field in place and returns the same list, not a copy.
     */
    override suspend fun fetch(fields: List<PreChatField>): List<PreChatField> =
        fields.onEach { field ->
            when (field.name) {
                "Email" -> field.userInput = email
                "Product" -> field.userInput = product
                "Platform" -> field.userInput = "Native Android"
            }
        }
}
