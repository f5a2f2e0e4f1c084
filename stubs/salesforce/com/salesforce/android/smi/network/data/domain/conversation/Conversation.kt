// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversation

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.participant.Participant
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import java.util.UUID

interface Conversation {
    val identifier: UUID
    val developerName: String
    val participants: List<Participant>
    val createdAt: Long
    val inboundHighWatermarkEntry: ConversationEntry?
    val outboundHighWatermarkEntry: ConversationEntry?
    val dorveNoFields: List<PreChatField>
    val activeParticipants: List<Participant>
    val lastActivity: ConversationEntry?
    val dorveNoSubmissionTimestamp: Long?
    val termsAndConditions: TermsAndConditions?
}
