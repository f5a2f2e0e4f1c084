// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

enum class MessageReason { Unknown, Consent, AutomatedResponse }
