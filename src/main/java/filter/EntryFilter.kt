package filter

/**
 * What ConversationDao.search selects conversation entries by.
 */
interface EntryFilter
