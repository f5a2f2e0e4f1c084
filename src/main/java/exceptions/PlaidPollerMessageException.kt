/*
 * Throwable carrying only a Plaid poller error message.
 */
package exceptions

class PlaidPollerMessageException(message: String) : Throwable(message)
