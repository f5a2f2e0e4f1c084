package app.conversation

/**
 * A stored conversation entry, as the entry and conversation DAO bases bind their type parameters
 * (ConversationEntryRepository, ConversationListRepository).
 */
interface ConversationEntryInfo
