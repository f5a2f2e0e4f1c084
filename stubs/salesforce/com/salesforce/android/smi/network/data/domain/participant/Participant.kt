// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.participant

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantClientMenu

interface Participant {
    val subject: String
    val isLocal: Boolean
    val app: String?
    val role: String?
    val context: String?
    val displayName: String
    val clientMenu: ParticipantClientMenu?
}
