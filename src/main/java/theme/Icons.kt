package theme

/**
 * Icons of the chat UI; every member has a default, so `object : Icons {}` gives the default set.
 */
interface Icons
