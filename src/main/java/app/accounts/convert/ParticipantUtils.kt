package app.accounts.convert

import com.salesforce.android.smi.network.data.domain.participant.Participant

/**
 * Extensions for {@link List<Participant>} and {@link Participant}.
 */

/**
 * Returns a comma-separated list of participant display names.
 *
 * @return A string containing all display names joined by commas.
 */
fun List<Participant>.joinDisplayNames(): String {
    // Names are joined with a bare comma and no space; an empty list yields an empty string.
    return this.joinToString(separator = ",") { it.displayName }
}

/**
 * Converts the raw participant role into a strongly-typed [ParticipantRole].
 *
 * @return The parsed role, or [ParticipantRole.System] as a fallback.
 */
fun Participant.roleOf(): ParticipantRole {
    // Unknown or null roles never throw here; they map to System.
    return ParticipantRole.parse(this.role)
}
