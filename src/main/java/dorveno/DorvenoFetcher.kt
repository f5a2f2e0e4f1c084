package dorveno

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField

/**
 * Fills in the user input of hidden pre-chat fields before a conversation is created.
 */
interface DorvenoFetcher {
    suspend fun fetch(fields: List<PreChatField>): List<PreChatField>
}
