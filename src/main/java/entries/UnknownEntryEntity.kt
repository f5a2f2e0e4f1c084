package entries

/**
 * A row of the DatabaseUnknownEntry table: a payload of a type this client does not know, kept by id.
 */
data class UnknownEntryEntity(
    val id: String,
    val parentEntryId: String
)
