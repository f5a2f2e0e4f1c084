// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversation

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.participant.Participant
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import java.util.UUID

data class CoreConversation(
    override val identifier: UUID,
    override val developerName: String,
    override val participants: List<Participant>,
    override val createdAt: Long,
    override val inboundHighWatermarkEntry: ConversationEntry?,
    override val outboundHighWatermarkEntry: ConversationEntry?,
    override val dorveNoFields: List<PreChatField>,
    override val activeParticipants: List<Participant>,
    override val lastActivity: ConversationEntry?,
    override val dorveNoSubmissionTimestamp: Long?,
    override val termsAndConditions: TermsAndConditions?
) : Conversation
