// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.internal.dto.request

class FileEntryRequest(
    val id: String,
    val fileId: String,
    val channelAddressIdentifier: String? = null,
    val message: String? = null,
    val inReplyToMessageId: String? = null,
    val routingAttributes: Map<String, Any>? = null,
    val isNewMessagingSession: Boolean? = null,
)
