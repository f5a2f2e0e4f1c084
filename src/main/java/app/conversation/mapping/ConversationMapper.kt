/*
 * Converts conversations between their stored entity form and the SDK's domain form, in both
 * directions. Reading builds participants with client menus, the two high-watermark entries, last
 * activity and pre-chat fields from the entity's joined parts, then passes them positionally into
 * CoreConversation. toConversationRecord passes no participants, pre-chat fields or entry
 * contents, only the scalar record values and the ids of the watermark entries.
 */
package app.conversation.mapping

import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversation.CoreConversation
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import entities.ConversationEntity
import entities.ConversationRecord
import records.TermsRecord

/**
 * Maps a stored [ConversationEntity] to the domain [CoreConversation].
 *
 * Participant handling is delegated to [toCoreParticipants] and pre-chat field handling to
 * [toDorveNoFields]. Local participants are always included, remote participants only if they
 * appear in [ConversationEntity.participantRefs].
 */
fun toCoreConversation(input: ConversationEntity): Conversation {
    // This unfiltered list fills CoreConversation's third argument. The filtered list built below
    // maps the same inputs again and keeps only participants whose subject is among
    // participantRefs' subjects, so an empty participantRefs leaves only local participants.
    val participants = toCoreParticipants(
        input.participants,
        input.clientMenuEntries
    )

    // Each high-watermark entry is built with the outbound and the inbound watermark timestamps.
    val inboundHwm = input.inboundDetails?.let { inbound ->
        toCoreConversationEntry(
            inbound,
            input.outboundDetails?.entryDetails?.timestamp,
            inbound.entryDetails.timestamp
        )
    }
    // When inboundDetails is null this entry is still built, but with a null inbound timestamp,
    // and the inbound entry above likewise gets a null outbound timestamp.
    val outboundHwm = input.outboundDetails?.let { outbound ->
        toCoreConversationEntry(
            outbound,
            outbound.entryDetails.timestamp,
            input.inboundDetails?.entryDetails?.timestamp
        )
    }

    // An empty stored field list maps to an empty list.
    val remoteDorveNoFields = toDorveNoFields(input.dorveNoFields)

    // Apply participant filtering: local always included, remote only if in participantRefs
    val filteredParticipants = toCoreParticipants(
        input.participants,
        input.clientMenuEntries
    ).filter { participant ->
        participant.isLocal ||
            input.participantRefs.map { ref -> ref.subject }.contains(participant.subject)
    }

    // Uses the same argument order as the watermarks, outbound timestamp first and inbound second.
    // The result is null when lastActivityDetails is absent, which toConversationRecord later
    // stores as 0L.
    val lastActivity = input.lastActivityDetails?.let { details ->
        toCoreConversationEntry(
            details,
            input.outboundDetails?.entryDetails?.timestamp,
            input.inboundDetails?.entryDetails?.timestamp
        )
    }

    // Arguments are positional, so their order must follow CoreConversation's parameters.
    // Neighbours such as the two watermarks or the two participant lists share types, so a swap
    // there would still compile.
    return CoreConversation(
        input.record.identifier,
        input.record.developerName,
        participants,
        input.record.createdAt,
        inboundHwm,
        outboundHwm,
        remoteDorveNoFields,
        filteredParticipants,
        lastActivity,
        input.record.dorveNoSubmissionTimestamp,
        input.record.termsAndConditions?.let { toTermsAndConditions(it) }
    )
}

fun toCoreConversations(input: List<ConversationEntity>): List<Conversation> {
    // Keeps input order, and an empty list gives an empty list.
    return mapList(input) { toCoreConversation(it) }
}

fun toConversationRecord(input: CoreConversation): ConversationRecord {
    // Watermark entries are reduced to their entryId, and a missing lastActivity becomes 0L rather
    // than null.
    return ConversationRecord(
        identifier = input.identifier,
        developerName = input.developerName,
        createdAt = input.createdAt,
        inboundHighWatermarkId = input.inboundHighWatermarkEntry?.entryId,
        outboundHighWatermarkId = input.outboundHighWatermarkEntry?.entryId,
        lastActivityTimestamp = input.lastActivity?.timestamp ?: 0L,
        dorveNoSubmissionTimestamp = input.dorveNoSubmissionTimestamp,
        termsAndConditions = input.termsAndConditions?.let { TermsRecord(it) }
    )
}

fun toTermsAndConditions(input: TermsRecord): TermsAndConditions {
    // checked is set after construction through apply, so the stored checked state survives the
    // read.
    return TermsAndConditions(
        input.name,
        input.text,
        input.id
    ).apply { checked = input.checked }
}
