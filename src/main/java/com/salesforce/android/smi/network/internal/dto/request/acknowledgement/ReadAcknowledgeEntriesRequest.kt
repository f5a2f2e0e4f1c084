package com.salesforce.android.smi.network.internal.dto.request.acknowledgement

import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * Wrapper for the single read Acknowledged entry
 */
@JsonClass(generateAdapter = true)
class ReadAcknowledgeEntriesRequest(conversationEntryId: String, conversationId: UUID? = null) : AcknowledgementEntry(conversationEntryId, conversationId)
