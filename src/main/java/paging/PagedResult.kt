package paging

/**
 * The paged entries of one conversation that ConversationEntryRepository.readPagedList returns:
 * entries of type [T] in a conversation of type [U].
 */
interface PagedResult<T, U>
