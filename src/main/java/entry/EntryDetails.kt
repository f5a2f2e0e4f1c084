package entry

/**
 * A conversation entry with its related rows, whose time ConversationEntryRepository.entryTimestamp reads.
 */
interface EntryDetails
