/*
 * Holds a list of serialized conversation entry payloads returned by a query.
 */
package com.salesforce.android.smi.network.internal.dto.response

data class ConversationEntriesQueryResponse(val conversationEntries: List<ConversationEntrySerializedPayloadResponse>)
