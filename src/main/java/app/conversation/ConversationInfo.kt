package app.conversation

/**
 * A stored conversation whose entries are of type [T], as ConversationEntryRepository and
 * ConversationListRepository bind their type parameters.
 */
interface ConversationInfo<T : ConversationEntryInfo>
