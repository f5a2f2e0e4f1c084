/*
 * Request body for a typing indicator in which each instance gets a random id. The conversation id
 * is transient, so it stays out of the JSON.
 */
package com.salesforce.android.smi.network.internal.dto.request

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
internal class TypingStartedIndicatorRequest(
    @Transient val conversationId: UUID? = null,
    val id: String = UUID.randomUUID().toString(),
    val entryType: EntryType = EntryType.TypingStartedIndicator
) {
    enum class EntryType {
        TypingIndicator,
        TypingStartedIndicator
    }
}
