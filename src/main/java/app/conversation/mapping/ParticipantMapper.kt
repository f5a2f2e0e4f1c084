/*
 * Converts participants between stored and domain forms, attaching each participant's client menu
 * while reading. toCoreParticipants first indexes client-menu entries by participant subject, then
 * maps each stored participant through toCoreParticipantWithMenu with whatever menu that index
 * holds. The plain record conversions copy only the six identity fields, so a menu is never
 * written to a ChoiceEntity and toCoreParticipant passes none back.
 */
package app.conversation.mapping

import clientmenu.ClientMenuItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantClientMenu
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.participant.Participant
import entities.ChoiceEntity
import entities.ConversationEntryDetails
import entities.MenuParticipantRecord
import forms.mapping.ClientMenuFilter

/**
 * Maps participant records ([MenuParticipantRecord]) to domain [CoreParticipant]s, attaching
 * the client menu items taken from [clientMenuEntries] for each participant.
 */
fun toCoreParticipants(
    input: List<MenuParticipantRecord>,
    clientMenuEntries: List<ConversationEntryDetails>
): List<CoreParticipant> {
    // Keyed by participant subject. If several entries carry a menu for the same subject, the one
    // seen last in clientMenuEntries wins.
    val menuByParticipant = mutableMapOf<String, List<ClientMenuItem>>()
    for (entryDetails in clientMenuEntries) {
        // Items are filtered against the sender of the entry, while the map key below is the
        // menu's participant, so these two subjects may differ.
        val senderSubject = entryDetails.entryDetails.senderSubject
        // A null clientMenuEntries list is skipped, and null menu items are treated as empty,
        // which the takeIf below turns into no map entry.
        entryDetails.clientMenuEntries?.forEach { menu ->
            val filteredItems = ClientMenuFilter.filterForSubject(
                senderSubject,
                menu.items?.items ?: emptyList()
            )
                .takeIf { it.isNotEmpty() }
            // Only participants with a non-empty menu get an entry
            if (filteredItems != null) {
                menuByParticipant[menu.participant.subject] = filteredItems
            }
        }
    }
    // Participants with no map entry get a null menu and therefore a null clientMenu.
    return mapList(input) {
        toCoreParticipantWithMenu(
            it,
            menuByParticipant[it.participant.subject]
        )
    }
}

// ---- Participants -------------------------------------------------------------------------

fun toParticipantRecord(input: Participant): ChoiceEntity {
    return ChoiceEntity(
        subject = input.subject,
        isLocal = input.isLocal,
        app = input.app,
        role = input.role,
        context = input.context,
        displayName = input.displayName
    )
}

fun toParticipantRecords(input: List<CoreParticipant>): List<ChoiceEntity> {
    return mapList(input) { toParticipantRecord(it) }
}

fun toCoreParticipant(input: ChoiceEntity): CoreParticipant {
    return CoreParticipant(
        subject = input.subject,
        isLocal = input.isLocal,
        app = input.app,
        role = input.role,
        context = input.context,
        displayName = input.displayName
    )
}

/**
 * menuItems is wrapped only when non-null. An empty list never arrives from toCoreParticipants
 * because of its takeIf filter.
 */
fun toCoreParticipantWithMenu(
    input: MenuParticipantRecord,
    menuItems: List<ClientMenuItem>?
): CoreParticipant {
    return CoreParticipant(
        subject = input.participant.subject,
        isLocal = input.participant.isLocal,
        app = input.participant.app,
        role = input.participant.role,
        context = input.participant.context,
        displayName = input.participant.displayName,
        clientMenu = menuItems?.let { ParticipantClientMenu(it) }
    )
}
